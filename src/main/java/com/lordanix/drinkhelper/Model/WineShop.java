/*
 * Serializable shop bean. The map SDK's LatLng field sits beside the raw latitude and longitude
 * doubles. The setters only store values, so location and the doubles stay independent.
 */
package com.lordanix.drinkhelper.Model;

import com.baidu.mapapi.model.LatLng;
import java.io.Serializable;

/**
 * A shop from the server; status 3 is verified, location is set on the client.
 */
public class WineShop implements Serializable {
	private long id;
	private String name;
	private String phone;
	private String address;
	/**
	 * Plain int; nothing in this class checks it against the verified value.
	 */
	private int status;
	private double gpsLatitude;
	private double gpsLongitude;
	/**
	 * Not derived from gpsLatitude and gpsLongitude here; it stays null until setLocation is
	 * called.
	 */
	private LatLng location;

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public LatLng getLocation() {
		return location;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}
}
