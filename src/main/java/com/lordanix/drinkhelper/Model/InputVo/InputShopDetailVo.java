/*
 * Wraps shopId as a String, whereas WholeSaleWineBean and WineGoods hold shopId as a long.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputShopDetailVo {
	private String shopId;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
