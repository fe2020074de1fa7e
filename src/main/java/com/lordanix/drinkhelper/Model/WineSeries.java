/*
 * Serializable state for one picker group, with fields for both show types held side by side.
 * Unset lists start null, and showType starts at 0, which is neither documented value. selected,
 * selectPriceIndex and count start at 0 or false.
 */
package com.lordanix.drinkhelper.Model;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the wine picker: showType 1 lists wines, 2 offers a price range and a brand.
 */
public class WineSeries implements Serializable {
	private String firstName;
	private String imgPath;
	private boolean selected;
	/**
	 * Stored as given and not checked against the two documented values.
	 */
	private int showType;
	private List<WineBean> wineList;
	private List<String> priceList;
	/**
	 * Stored as given; nothing here checks it against the size of priceList.
	 */
	private int selectPriceIndex;
	private List<String> wineBrandList;
	private String brandName;
	private int count;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public List<WineBean> getWineList() {
		return wineList;
	}

	public void setWineList(List<WineBean> wineList) {
		this.wineList = wineList;
	}

	public List<String> getPriceList() {
		return priceList;
	}

	public void setPriceList(List<String> priceList) {
		this.priceList = priceList;
	}

	public int getSelectPriceIndex() {
		return selectPriceIndex;
	}

	public void setSelectPriceIndex(int selectPriceIndex) {
		this.selectPriceIndex = selectPriceIndex;
	}

	public List<String> getWineBrandList() {
		return wineBrandList;
	}

	public void setWineBrandList(List<String> wineBrandList) {
		this.wineBrandList = wineBrandList;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
