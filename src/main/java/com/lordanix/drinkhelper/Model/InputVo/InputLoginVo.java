/*
 * Carries login data as one int and five Strings, each filled through its setter. toString hands
 * the object to fastjson's JSON.toJSONString, which reads the public getters, so a field without a
 * getter would not appear in the text.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputLoginVo {
	/**
	 * userType is a primitive int, so it is 0 when never set and always appears in the JSON, while
	 * an unset String stays null.
	 */
	private int userType;
	private String userName;
	private String userPwd;
	private String loginType;
	private String phoneId;
	private String deviceId;

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
