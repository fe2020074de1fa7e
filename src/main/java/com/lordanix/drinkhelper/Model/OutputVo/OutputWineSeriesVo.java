/*
 * Holds TIME and DATA, which keep upper-case names with the matching getters getTIME and getDATA,
 * beside a camel-case areaCode and OutputBaseVo's flag and msg. DATA is null until set.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

import com.lordanix.drinkhelper.Model.WineSeries;
import java.util.List;

/**
 * The wine catalogue of an area.
 */
public class OutputWineSeriesVo extends OutputBaseVo {
	private String TIME;
	private String areaCode;
	private List<WineSeries> DATA;

	public String getTIME() {
		return TIME;
	}

	public void setTIME(String TIME) {
		this.TIME = TIME;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public List<WineSeries> getDATA() {
		return DATA;
	}

	public void setDATA(List<WineSeries> DATA) {
		this.DATA = DATA;
	}
}
