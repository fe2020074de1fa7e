/*
 * Holds five Strings: a region's code and name, its parent's code and name, and a level.
 */
package com.lordanix.drinkhelper.Model;

/**
 * A region of City.db with its parent.
 */
public class RegionModel {
	/**
	 * Codes are Strings, like the region ids of OutputAddressListVo, so they are compared with
	 * equals rather than as numbers.
	 */
	private String regionCode;
	private String regionName;
	private String parentRegionCode;
	private String parentRegionName;
	/**
	 * level is also a String, and no setter checks its value.
	 */
	private String level;

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getParentRegionCode() {
		return parentRegionCode;
	}

	public void setParentRegionCode(String parentRegionCode) {
		this.parentRegionCode = parentRegionCode;
	}

	public String getParentRegionName() {
		return parentRegionName;
	}

	public void setParentRegionName(String parentRegionName) {
		this.parentRegionName = parentRegionName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
