/*
 * Carries a user's profile on top of OutputBaseVo's flag and msg. Every field except img also
 * exists in UserInfo with the same name and type, where the picture field is named avatar.
 * InputModifyUserVo has the same eight String fields.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

public class OutputUserDetailVo extends OutputBaseVo {
	/**
	 * terminalId appears here but not in OutputLoginVo.
	 */
	private String terminalId;
	private String sex;
	private String nickName;
	private String img;
	private String areaCode;
	private String qqId;
	private String wechatId;
	private String sinaweiboId;
	/**
	 * The four counts are primitive ints, so each is 0 when never set and holds at most
	 * 2,147,483,647.
	 */
	private int blogCount;
	private int fansCount;
	private int favoriteCount;
	private int followCount;
	/**
	 * payPwdState is a primitive boolean, as in OutputLoginVo and UserInfo, and is false when
	 * never set.
	 */
	private boolean payPwdState;

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public boolean isPayPwdState() {
		return payPwdState;
	}

	public void setPayPwdState(boolean payPwdState) {
		this.payPwdState = payPwdState;
	}
}
