/*
 * Carries an order id and amount, payType, submitUserId, voteScore and voteMessage, and prints
 * them as fastjson JSON.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputPayVo {
	private long orderId;
	/**
	 * amount is an int, while WineGoods keeps its prices as long, so any value placed here must
	 * fit within Integer.MAX_VALUE.
	 */
	private int amount;
	private int payType;
	/**
	 * submitUserId is a long, the same type as userId in OutputLoginVo and UserInfo.
	 */
	private long submitUserId;
	private int voteScore;
	private String voteMessage;

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public long getSubmitUserId() {
		return submitUserId;
	}

	public void setSubmitUserId(long submitUserId) {
		this.submitUserId = submitUserId;
	}

	public int getVoteScore() {
		return voteScore;
	}

	public void setVoteScore(int voteScore) {
		this.voteScore = voteScore;
	}

	public String getVoteMessage() {
		return voteMessage;
	}

	public void setVoteMessage(String voteMessage) {
		this.voteMessage = voteMessage;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
