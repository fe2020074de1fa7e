/*
 * Serializable bean for one order line, whose text CommonUtils.resetOrderInfo builds from either
 * its name or its brandRange and priceRange, each followed by the count.
 */
package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

/**
 * One line of an order; itemId 0 is a brand and price range instead of one wine.
 */
public class WineOrderItem implements Serializable {
	/**
	 * resetOrderInfo uses name when this is non-zero. When it is 0 it uses brandRange, a space and
	 * priceRange, e.g. "B P x3" for count 3.
	 */
	private long itemId;
	private int count;
	private String name;
	private String brandRange;
	private String priceRange;
	private long price;

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrandRange() {
		return brandRange;
	}

	public void setBrandRange(String brandRange) {
		this.brandRange = brandRange;
	}

	public String getPriceRange() {
		return priceRange;
	}

	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}
}
