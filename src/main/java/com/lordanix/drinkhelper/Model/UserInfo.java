/*
 * Holds the signed-in user as a Serializable bean. It has every field of OutputLoginVo and of
 * OutputUserDetailVo except img, with matching names and types, plus loginType, thirdLoginID and
 * containsDetails. Each field is private with a plain getter and setter, and nothing here computes
 * or checks a value, so keeping the profile current depends on the code that calls the setters.
 */
package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

/**
 * The signed-in user, kept in the preferences by UserInfoUtils.
 */
public class UserInfo implements Serializable {
	/**
	 * userId and token have the same types as in OutputLoginVo, and userId is 0 until set.
	 */
	private long userId;
	private String token;
	private String terminalId;
	/**
	 * loginType is a String, as in InputLoginVo.
	 */
	private String loginType;
	private String thirdLoginID;
	private String sex;
	private String nickName;
	/**
	 * avatar matches the field name in OutputLoginVo, while OutputUserDetailVo names the picture
	 * img.
	 */
	private String avatar;
	private String areaCode;
	private String qqId;
	private String wechatId;
	private String sinaweiboId;
	/**
	 * The four counts and payPwdState match OutputUserDetailVo by name and type, and they read 0
	 * and false when never set.
	 */
	private int blogCount;
	private int fansCount;
	private int favoriteCount;
	private int followCount;
	/**
	 * containsDetails is a plain boolean that is false until set, and only its setter changes it
	 * within this class.
	 */
	private boolean containsDetails;
	private boolean payPwdState;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getThirdLoginID() {
		return thirdLoginID;
	}

	public void setThirdLoginID(String thirdLoginID) {
		this.thirdLoginID = thirdLoginID;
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

	public int getBlogCount() {
		return blogCount;
	}

	public void setBlogCount(int blogCount) {
		this.blogCount = blogCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public boolean isContainsDetails() {
		return containsDetails;
	}

	public void setContainsDetails(boolean containsDetails) {
		this.containsDetails = containsDetails;
	}

	public boolean isPayPwdState() {
		return payPwdState;
	}

	public void setPayPwdState(boolean payPwdState) {
		this.payPwdState = payPwdState;
	}
}
