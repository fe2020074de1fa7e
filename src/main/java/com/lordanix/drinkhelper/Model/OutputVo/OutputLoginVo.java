/*
 * Carries the login reply on top of OutputBaseVo's flag and msg: a token, the long userId and
 * profile fields. Every field has the same name and type in UserInfo, which holds them all, so the
 * two can be matched field by field.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

public class OutputLoginVo extends OutputBaseVo {
	private String token;
	private long userId;
	private String sex;
	private String nickName;
	/**
	 * The picture field is named avatar here and in UserInfo, but img in OutputUserDetailVo and
	 * OutputUpdateUserVo.
	 */
	private String avatar;
	private String areaCode;
	/**
	 * payPwdState is a primitive boolean, so it is false when never set, and its getter is
	 * isPayPwdState.
	 */
	private boolean payPwdState;
	private String qqId;
	private String wechatId;
	private String sinaweiboId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public boolean isPayPwdState() {
		return payPwdState;
	}

	public void setPayPwdState(boolean payPwdState) {
		this.payPwdState = payPwdState;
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
}
