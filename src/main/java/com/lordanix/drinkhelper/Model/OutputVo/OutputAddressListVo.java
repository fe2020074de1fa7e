/*
 * Extends OutputBaseVo, so each instance carries the flag and msg reply fields as well as the
 * address data.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

/**
 * A delivery address or a region triple; country is the county.
 */
public class OutputAddressListVo extends OutputBaseVo {
	/**
	 * The first seven fields share names and String types with InputSaveAddressVo, so that class
	 * can be filled from these.
	 */
	private String id;
	private String name;
	private String terminalId;
	private String address;
	private String zipCode;
	/**
	 * isDefault is a String, not a boolean, the same as in InputSaveAddressVo.
	 */
	private String isDefault;
	/**
	 * Each region level is an id and name pair (province, then city, then country), and the ids
	 * are Strings like RegionModel's regionCode.
	 */
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;
	/**
	 * countryId is the only region id that InputSaveAddressVo carries, and the province and city
	 * fields exist only on this reply side.
	 */
	private String countryId;
	private String countryName;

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

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
