/*
 * Carries ten String fields and renders them as JSON with fastjson in toString. Eight of them
 * (img, sex, nickName, areaCode, terminalId, qqId, wechatId and sinaweiboId) have the same names
 * and types in OutputUserDetailVo, so values can be moved between the two classes field by field.
 * captcha and password have no counterpart there.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputModifyUserVo {
	private String img;
	private String sex;
	private String nickName;
	private String areaCode;
	private String terminalId;
	/**
	 * Unset fields here stay null, and fastjson's default settings leave null values out of the
	 * toString text.
	 */
	private String captcha;
	private String password;
	private String qqId;
	private String wechatId;
	private String sinaweiboId;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getQqId() {
		return qqId;
	}

	public void setQqId(String qqId) {
		this.qqId = qqId;
	}

	public String getWechatId() {
		return wechatId;
	}

	public void setWechatId(String wechatId) {
		this.wechatId = wechatId;
	}

	public String getSinaweiboId() {
		return sinaweiboId;
	}

	public void setSinaweiboId(String sinaweiboId) {
		this.sinaweiboId = sinaweiboId;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
