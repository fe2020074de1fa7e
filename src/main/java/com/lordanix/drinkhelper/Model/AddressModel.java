/*
 * Plain holder for an address: its name, detail text, latitude and longitude as doubles, and an
 * area code string. Each field has a getter and a setter, with no checks.
 */
package com.lordanix.drinkhelper.Model;

/**
 * An address picked on the map.
 */
public class AddressModel {
	private String address;
	private String addressDetail;
	/**
	 * Like lng, this reads 0.0 until it is set.
	 */
	private double lat;
	private double lng;
	private String areaCode;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
}
