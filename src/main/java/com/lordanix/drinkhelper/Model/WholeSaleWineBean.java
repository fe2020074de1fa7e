/*
 * Holds shop-level fields beside a List of WineGoods, and the list is null until set.
 */
package com.lordanix.drinkhelper.Model;

import java.io.Serializable;
import java.util.List;

/**
 * One shop's goods in the wholesale cart; shopPrice is their total in fen.
 */
public class WholeSaleWineBean implements Serializable {
	/**
	 * shopId, shopName and needDeposit have the same names and types as in WineGoods, so a group
	 * can be filled from any of its goods.
	 */
	private long shopId;
	private String shopName;
	/**
	 * shopPrice is a long, so a total such as 38400 fen (384.00 yuan) fits without overflow.
	 */
	private long shopPrice;
	private boolean needDeposit;
	private List<WineGoods> wineGoodsList;

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public long getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(long shopPrice) {
		this.shopPrice = shopPrice;
	}

	public boolean isNeedDeposit() {
		return needDeposit;
	}

	public void setNeedDeposit(boolean needDeposit) {
		this.needDeposit = needDeposit;
	}

	public List<WineGoods> getWineGoodsList() {
		return wineGoodsList;
	}

	public void setWineGoodsList(List<WineGoods> wineGoodsList) {
		this.wineGoodsList = wineGoodsList;
	}
}
