/*
 * Carries five String fields and renders them as JSON with fastjson in toString.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputRegisterVo {
	private String userName;
	private String userPwd;
	private String captcha;
	/**
	 * No setter checks its argument, so empty or null values pass through unchanged; fastjson's
	 * defaults then drop the nulls from the toString text.
	 */
	private String source;
	private String type;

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

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
