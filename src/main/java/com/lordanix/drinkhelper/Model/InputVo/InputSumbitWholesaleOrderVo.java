/*
 * Collects everything a wholesale order submission carries in one mutable object filled through
 * setters. That covers shop, contact person, address and area code, the submit, expire and require
 * times, invoice details, GPS position, submitting user and terminal, plus the order items, free
 * text and memos. toString renders the whole object as JSON with fastjson, which reads values
 * through the getters, so renaming a getter changes the matching key in that output.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;
import com.lordanix.drinkhelper.Model.WineOrderItem;
import com.lordanix.drinkhelper.Model.WineOrderMemo;

import java.util.List;

public class InputSumbitWholesaleOrderVo {
    private long shopId;
    /**
     * The three time fields are kept as strings and no format is checked here, so callers must
     * supply whatever form the receiving side parses.
     */
    private String submitTime;
    private String contactUsername;
    private String contactUserGender;
    private String address;
    private String areaCode;
    private String expireTime;
    private String requireTime;
    /**
     * Primitive fields such as invoiceType, the coordinates and the ids start at 0 rather than
     * null, so an unset value cannot be told apart from a real zero in the JSON.
     */
    private int invoiceType;
    private String invoiceSubject;
    private double gpsLatitude;
    private double gpsLongitude;
    private long submitUserId;
    private String terminalId;
    /**
     * items and memos keep the list objects passed to their setters, so later changes to those
     * lists show up in this object and in its JSON.
     */
    private List<WineOrderItem> items;
    private String content;
    private List<WineOrderMemo> memos;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getContactUserGender() {
        return contactUserGender;
    }

    public void setContactUserGender(String contactUserGender) {
        this.contactUserGender = contactUserGender;
    }

    public String getContactUsername() {
        return contactUsername;
    }

    public void setContactUsername(String contactUsername) {
        this.contactUsername = contactUsername;
    }

    public List<WineOrderItem> getItems() {
        return items;
    }

    public void setItems(List<WineOrderItem> items) {
        this.items = items;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<WineOrderMemo> getMemos() {
        return memos;
    }

    public void setMemos(List<WineOrderMemo> memos) {
        this.memos = memos;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getInvoiceSubject() {
        return invoiceSubject;
    }

    public void setInvoiceSubject(String invoiceSubject) {
        this.invoiceSubject = invoiceSubject;
    }

    public String getRequireTime() {
        return requireTime;
    }

    public void setRequireTime(String requireTime) {
        this.requireTime = requireTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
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

    public long getSubmitUserId() {
        return submitUserId;
    }

    public void setSubmitUserId(long submitUserId) {
        this.submitUserId = submitUserId;
    }

    /**
     * Each call builds a fresh JSON string from the current field values, including the nested
     * item and memo lists.
     */
    public String toString() {
        return JSON.toJSONString(this);
    }
}
