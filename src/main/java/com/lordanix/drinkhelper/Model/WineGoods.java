/*
 * Holds one product's data as private fields with plain getters and setters. No method here checks
 * a value or ties count to the buy limits.
 */
package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

/**
 * One wholesale product; prices in fen, count is set on the client.
 */
public class WineGoods implements Serializable {
	private long id;
	private String name;
	/**
	 * count is an int that starts at 0, and nothing here keeps it between minBuyCount and
	 * maxBuyCount.
	 */
	private int count;
	/**
	 * shopPrice and marketPrice are longs, so an int count multiplied by a price is promoted to
	 * long; for example, 12800 fen (128.00 yuan) times 3 is 38400.
	 */
	private long shopPrice;
	/**
	 * boxNum, the two buy limits and saleCount are ints that read 0 when never set.
	 */
	private int boxNum;
	private int minBuyCount;
	private int maxBuyCount;
	private int saleCount;
	private long marketPrice;
	private String imgPath;
	private String remark;
	private String marketContent;
	/**
	 * shopId, shopName and needDeposit have the same names and types as the shop fields of
	 * WholeSaleWineBean.
	 */
	private long shopId;
	private String shopName;
	private boolean needDeposit;
	/**
	 * warmPromt is spelled this way in the field and both accessors, so renaming one without the
	 * others would split the bean property.
	 */
	private String warmPromt;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(long shopPrice) {
		this.shopPrice = shopPrice;
	}

	public int getBoxNum() {
		return boxNum;
	}

	public void setBoxNum(int boxNum) {
		this.boxNum = boxNum;
	}

	public int getMinBuyCount() {
		return minBuyCount;
	}

	public void setMinBuyCount(int minBuyCount) {
		this.minBuyCount = minBuyCount;
	}

	public int getMaxBuyCount() {
		return maxBuyCount;
	}

	public void setMaxBuyCount(int maxBuyCount) {
		this.maxBuyCount = maxBuyCount;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
	}

	public long getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(long marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMarketContent() {
		return marketContent;
	}

	public void setMarketContent(String marketContent) {
		this.marketContent = marketContent;
	}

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

	public boolean isNeedDeposit() {
		return needDeposit;
	}

	public void setNeedDeposit(boolean needDeposit) {
		this.needDeposit = needDeposit;
	}

	public String getWarmPromt() {
		return warmPromt;
	}

	public void setWarmPromt(String warmPromt) {
		this.warmPromt = warmPromt;
	}
}
