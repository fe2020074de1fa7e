/*
 * Adds a List of WineShop to OutputBaseVo's flag and msg, and the list is null until set.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

import com.lordanix.drinkhelper.Model.WineShop;
import java.util.List;

public class OutputSearchShopListVo extends OutputBaseVo {
	private List<WineShop> shops;

	public List<WineShop> getShops() {
		return shops;
	}

	public void setShops(List<WineShop> shops) {
		this.shops = shops;
	}
}
