/*
 * Holds one city's region code, name, parent region code and area code, each with a getter and a
 * setter. It also has sort letters, first letters and two more strings that are set through
 * setters only. All values are plain strings and nothing is validated, so any code can be stored
 * in any field.
 */
package com.lordanix.drinkhelper.Model;

/**
 * A city row of City.db.
 */
public class CityModel {
	private String regionCode;
	private String name;
	private String parentRegionCode;
	private String areaCode;
	private String sortLetters;
	private String firstLetters;
	private String smallStr;
	private String hotStr;

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentRegionCode() {
		return parentRegionCode;
	}

	public void setParentRegionCode(String parentRegionCode) {
		this.parentRegionCode = parentRegionCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setFirstLetters(String firstLetters) {
		this.firstLetters = firstLetters;
	}

	public void setSmallStr(String smallStr) {
		this.smallStr = smallStr;
	}

	public void setHotStr(String hotStr) {
		this.hotStr = hotStr;
	}
}
