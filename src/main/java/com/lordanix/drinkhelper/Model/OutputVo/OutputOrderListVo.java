/*
 * Response value object that adds a list of WineOrder entries to OutputBaseVo; toString serializes
 * the whole object with fastjson.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

import com.alibaba.fastjson.JSON;
import com.lordanix.drinkhelper.Model.WineOrder;

import java.util.List;

public class OutputOrderListVo extends OutputBaseVo {

	private List<WineOrder> orderList;

	public List<WineOrder> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<WineOrder> orderList) {
		this.orderList = orderList;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
