/*
 * Carries one GPS position as two doubles, with the same field names InputSearchShopVo uses, and
 * toString emits it as fastjson JSON.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputPhoneOrderRegisterVo {
	private double gpsLatitude;
	private double gpsLongitude;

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

	public String toString() {
		return JSON.toJSONString(this);
	}
}
