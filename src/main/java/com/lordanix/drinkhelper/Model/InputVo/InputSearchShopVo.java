/*
 * Combines the begin and count ints of InputListVo with a GPS position and a range, all written as
 * JSON by fastjson in toString.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputSearchShopVo {
	private int begin;
	private int count;
	private double gpsLatitude;
	private double gpsLongitude;
	/**
	 * This class does not state a unit for range, and range is 0.0 when never set.
	 */
	private double range;

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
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

	public double getRange() {
		return range;
	}

	public void setRange(double range) {
		this.range = range;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
