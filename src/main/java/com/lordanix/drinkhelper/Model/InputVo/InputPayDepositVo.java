package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

/**
 * The deposit payment of a wholesale order: without prepayId it asks for a WeChat prepay, with it
 * it hands on WeChat's answer (errCode 0 = paid).
 */
public class InputPayDepositVo {
	private long orderId;
	private String prepayId;
	/**
	 * errCode starts at 0, which the class comment gives as paid, so set it explicitly whenever
	 * prepayId is sent.
	 */
	private int errCode;

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
