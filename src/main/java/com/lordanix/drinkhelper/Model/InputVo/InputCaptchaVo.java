package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

/**
 * Request body for a captcha request. toString renders the JSON form, which is built from the
 * getters.
 */
public class InputCaptchaVo {
	private int type;
	private String terminalId;
	/**
	 * This is an Integer so it can stay null when unset, while type and verify default to 0.
	 */
	private Integer captchaLength;
	private byte verify;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	/**
	 * @return the captchaLength
	 */
	public Integer getCaptchaLength() {
		return captchaLength;
	}
	/**
	 * @return the verify
	 */
	public byte getVerify() {
		return verify;
	}
	/**
	 * @param verify the verify to set
	 */
	public void setVerify(byte verify) {
		this.verify = verify;
	}
	/**
	 * @param captchaLength the captchaLength to set
	 */
	public void setCaptchaLength(Integer captchaLength) {
		this.captchaLength = captchaLength;
	}
	
	public String toString() {
		return JSON.toJSONString(this);
	}

}
