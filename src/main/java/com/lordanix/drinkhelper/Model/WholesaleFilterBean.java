/*
 * Response object for wholesale filter options: wine brands, price entries and item scenes, each
 * held as a list, plus a TIME string and an area code alongside OutputBaseVo's fields. The lists
 * are stored as given and stay null until set. toString renders the whole object as JSON with
 * fastjson.
 */
package com.lordanix.drinkhelper.Model;

import com.alibaba.fastjson.JSON;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;

import java.util.List;

public class WholesaleFilterBean extends OutputBaseVo{

	private List<WholesaleWineBrandData> wineBrands;
	private List<WholesalePriceBean> priceList;
	private List<WholesaleScenesBean> itemScenes;
	private String TIME;
	private String areaCode;

	public List<WholesalePriceBean> getPriceList() {
		return priceList;
	}

	public void setPriceList(List<WholesalePriceBean> priceList) {
		this.priceList = priceList;
	}

	public List<WholesaleWineBrandData> getWineBrands() {
		return wineBrands;
	}

	public void setWineBrands(List<WholesaleWineBrandData> wineBrands) {
		this.wineBrands = wineBrands;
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

	public List<WholesaleScenesBean> getItemScenes() {
		return itemScenes;
	}

	public void setItemScenes(List<WholesaleScenesBean> itemScenes) {
		this.itemScenes = itemScenes;
	}

	/**
	 * Each call serializes the current state, and any list still null is left out of the output
	 * because fastjson skips null fields by default.
	 */
	public String toString() {
		return JSON.toJSONString(this);
	}
}
