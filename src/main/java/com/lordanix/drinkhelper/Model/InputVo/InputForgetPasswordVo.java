/*
 * Request body for resetting a password: user name, captcha, new password, source and type, all
 * strings. toString serializes it with fastjson, and by default any field still null is left out
 * of the output.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputForgetPasswordVo {
	private String userName;
	private String captcha;
	private String newPwd;
	private String source;
	private String type;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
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

	/**
	 * Keys follow the getter names; for example, getNewPwd gives the key "newPwd".
	 */
	public String toString() {
		return JSON.toJSONString(this);
	}
}
