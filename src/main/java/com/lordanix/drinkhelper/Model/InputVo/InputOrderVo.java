/*
 * Wraps one long orderId, 0 until set, and prints it as fastjson JSON.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputOrderVo {
	private long orderId;

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
