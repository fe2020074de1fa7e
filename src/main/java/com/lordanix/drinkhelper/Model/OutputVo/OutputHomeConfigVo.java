/*
 * Response object for the home screen configuration. It nests the hot-wine and local-wine section
 * models and adds a TIME string and an area code on top of OutputBaseVo. toString renders
 * everything as JSON through fastjson.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

import com.alibaba.fastjson.JSON;
import com.lordanix.drinkhelper.Model.HotWineModel;
import com.lordanix.drinkhelper.Model.LocalWineModel;

/**
 * 首页配置
 */
public class OutputHomeConfigVo extends OutputBaseVo {

	private HotWineModel hotWine;
	private LocalWineModel localWine;
	private String TIME;
	private String areaCode;

	public HotWineModel getHotWine() {
		return hotWine;
	}

	public void setHotWine(HotWineModel hotWine) {
		this.hotWine = hotWine;
	}

	public LocalWineModel getLocalWine() {
		return localWine;
	}

	public void setLocalWine(LocalWineModel localWine) {
		this.localWine = localWine;
	}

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

	/**
	 * Serializes through the getters on every call, so both nested section models appear inline in
	 * the output.
	 */
	public String toString() {
		return JSON.toJSONString(this);
	}
}
