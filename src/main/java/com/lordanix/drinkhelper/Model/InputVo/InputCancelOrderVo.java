/*
 * Request body for cancelling an order: order type, order id and cancel source. toString makes its
 * JSON through fastjson, where all three numeric fields always appear, as 0 when unset.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputCancelOrderVo {
	private int orderType;
	private long orderId;
	private int cancelSource;

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public int getCancelSource() {
		return cancelSource;
	}

	public void setCancelSource(int cancelSource) {
		this.cancelSource = cancelSource;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
