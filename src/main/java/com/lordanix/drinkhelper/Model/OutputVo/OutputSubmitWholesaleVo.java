package com.lordanix.drinkhelper.Model.OutputVo;

/**
 * The reply to an order submit; shopName and orderPrice are set on the client.
 */
public class OutputSubmitWholesaleVo extends OutputBaseVo {
	private long orderId;
	private String shopName;
	/**
	 * Until the client sets them, shopName is null and orderPrice is 0.
	 */
	private long orderPrice;

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public long getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(long orderPrice) {
		this.orderPrice = orderPrice;
	}
}
