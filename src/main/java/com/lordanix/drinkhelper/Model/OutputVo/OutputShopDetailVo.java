/*
 * Adds shop fields to OutputBaseVo's flag and msg.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

/**
 * A shop with its rating; mapDim is the latitude, mapLong the longitude.
 */
public class OutputShopDetailVo extends OutputBaseVo {
	private String name;
	private String phone;
	private String address;
	private String imagePath;
	/**
	 * star is a float and status an int, and both read 0 when never set.
	 */
	private float star;
	private int status;
	/**
	 * The coordinates are doubles, like gpsLatitude and gpsLongitude in InputSearchShopVo, so
	 * values move between them without conversion.
	 */
	private double mapDim;
	private double mapLong;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public float getStar() {
		return star;
	}

	public void setStar(float star) {
		this.star = star;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getMapDim() {
		return mapDim;
	}

	public void setMapDim(double mapDim) {
		this.mapDim = mapDim;
	}

	public double getMapLong() {
		return mapLong;
	}

	public void setMapLong(double mapLong) {
		this.mapLong = mapLong;
	}
}
