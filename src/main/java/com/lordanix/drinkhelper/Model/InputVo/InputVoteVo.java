/*
 * Request value object for rating an order: it carries the order id, a numeric score and a
 * message, and toString turns the object into a JSON string with fastjson.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputVoteVo {
	private long orderId;
	private int voteScore;
	private String voteMessage;

	public InputVoteVo() {
		super();
	}
	public long getOrderId() {
		return orderId;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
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
