/*
 * Holds three Strings. orderId is text here while InputOrderVo takes a long, so it has to be
 * parsed, for example with Long.parseLong.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

/**
 * The custom content of a push message.
 */
public class OutputCustomerContentVo extends OutputBaseVo {
	private String cmdType;
	private String orderId;
	/**
	 * toUserId is also text, while the user ids in the other classes are long.
	 */
	private String toUserId;

	public String getCmdType() {
		return cmdType;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
}
