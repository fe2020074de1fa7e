/*
 * Carries one address as seven Strings whose names and types all match fields of
 * OutputAddressListVo, so a listed address can be copied into it field by field.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputSaveAddressVo {
	/**
	 * No setter checks id, so its empty or null case is left to the caller.
	 */
	private String id;
	private String name;
	private String terminalId;
	private String countryId;
	private String address;
	private String zipCode;
	/**
	 * isDefault is a String, not a boolean, and its getter getIsDefault makes fastjson write the
	 * key isDefault.
	 */
	private String isDefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
