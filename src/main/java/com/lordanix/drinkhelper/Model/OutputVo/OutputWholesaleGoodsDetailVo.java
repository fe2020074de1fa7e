/*
 * Adds a List of WineGoods to OutputBaseVo's flag and msg, and the list stays null until set.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

import com.lordanix.drinkhelper.Model.WineGoods;
import java.util.List;

public class OutputWholesaleGoodsDetailVo extends OutputBaseVo {
	private List<WineGoods> goods;

	public List<WineGoods> getGoods() {
		return goods;
	}

	public void setGoods(List<WineGoods> goods) {
		this.goods = goods;
	}
}
