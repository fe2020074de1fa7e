/*
 * Plain serializable holder for one order as the screens receive and show it, with the server's
 * codes kept as raw ints and the times kept as unparsed strings. CommonUtils reads it in three
 * places: it maps status to the row and title texts, builds wineListStr from items, and joins the
 * messages of memos. The getters and setters only store and return fields. Nothing here checks
 * values or keeps derived fields in step with their sources.
 */
package com.lordanix.drinkhelper.Model;

import java.io.Serializable;
import java.util.List;

/**
 * An order with its items, notes, times and amounts.
 */
public class WineOrder implements Serializable {
	private long id;
	/**
	 * Raw order state code; CommonUtils.getOrderStatus and getOrderTitleStatus turn it into text,
	 * and codes they don't match get a fallback text.
	 */
	private int status;
	private int orderType;
	private long submitUserId;
	private long shopId;
	private String address;
	private double gpsLatitude;
	private double gpsLongitude;
	private String contactUsername;
	private String terminalId;
	private String invoiceSubject;
	/**
	 * Derived text; CommonUtils.resetOrderInfo rebuilds it from items, so it stays stale after
	 * setItems until that method runs again.
	 */
	private String wineListStr;
	/**
	 * Null until set; resetOrderInfo treats null like an empty list and writes an empty
	 * wineListStr.
	 */
	private List<WineOrderItem> items;
	/**
	 * Null until set; CommonUtils.getWineMsgStr skips null entries and empty messages.
	 */
	private List<WineOrderMemo> memos;
	private String submitTime;
	private String requireTime;
	private String acceptTime;
	private String confirmTime;
	private String expectDeliveryTime;
	private String deliveryTime;
	private String confirmMemo;
	private int amount;
	private int payAmount;
	private String payTime;
	private int payType;
	/**
	 * getOrderTitle shows the deposit title only while this is above zero, depositTime is empty by
	 * CommonUtils.isEmpty and status is 1.
	 */
	private long depositAmount;
	/**
	 * Checked with CommonUtils.isEmpty, so null, blank and the text "null" all count as no deposit
	 * time.
	 */
	private String depositTime;
	private int cancelSource;
	private String cancelMemo;
	private long refundAmount;
	private String refundTime;
	private int refundStatus;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public long getSubmitUserId() {
		return submitUserId;
	}

	public void setSubmitUserId(long submitUserId) {
		this.submitUserId = submitUserId;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getGpsLatitude() {
		return gpsLatitude;
	}

	public void setGpsLatitude(double gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}

	public double getGpsLongitude() {
		return gpsLongitude;
	}

	public void setGpsLongitude(double gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	public String getContactUsername() {
		return contactUsername;
	}

	public void setContactUsername(String contactUsername) {
		this.contactUsername = contactUsername;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getInvoiceSubject() {
		return invoiceSubject;
	}

	public void setInvoiceSubject(String invoiceSubject) {
		this.invoiceSubject = invoiceSubject;
	}

	public String getWineListStr() {
		return wineListStr;
	}

	public void setWineListStr(String wineListStr) {
		this.wineListStr = wineListStr;
	}

	public List<WineOrderItem> getItems() {
		return items;
	}

	/**
	 * The list is stored as given, so wineListStr is not refreshed; call
	 * CommonUtils.resetOrderInfo after changing the items.
	 */
	public void setItems(List<WineOrderItem> items) {
		this.items = items;
	}

	public List<WineOrderMemo> getMemos() {
		return memos;
	}

	public void setMemos(List<WineOrderMemo> memos) {
		this.memos = memos;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getRequireTime() {
		return requireTime;
	}

	public void setRequireTime(String requireTime) {
		this.requireTime = requireTime;
	}

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getExpectDeliveryTime() {
		return expectDeliveryTime;
	}

	public void setExpectDeliveryTime(String expectDeliveryTime) {
		this.expectDeliveryTime = expectDeliveryTime;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getConfirmMemo() {
		return confirmMemo;
	}

	public void setConfirmMemo(String confirmMemo) {
		this.confirmMemo = confirmMemo;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(int payAmount) {
		this.payAmount = payAmount;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public long getDepositAmount() {
		return depositAmount;
	}

	public void setDepositAmount(long depositAmount) {
		this.depositAmount = depositAmount;
	}

	public String getDepositTime() {
		return depositTime;
	}

	public void setDepositTime(String depositTime) {
		this.depositTime = depositTime;
	}

	public int getCancelSource() {
		return cancelSource;
	}

	public void setCancelSource(int cancelSource) {
		this.cancelSource = cancelSource;
	}

	public String getCancelMemo() {
		return cancelMemo;
	}

	public void setCancelMemo(String cancelMemo) {
		this.cancelMemo = cancelMemo;
	}

	public long getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(long refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getRefundTime() {
		return refundTime;
	}

	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}
}
