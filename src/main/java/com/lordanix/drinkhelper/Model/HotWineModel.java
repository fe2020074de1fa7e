/*
 * Groups the hot-wine section of a home screen configuration: a list of integer layout values, the
 * list of hot-wine beans and a title bean, all held as plain references that stay null until set.
 */
package com.lordanix.drinkhelper.Model;

import java.io.Serializable;
import java.util.List;

public class HotWineModel implements Serializable {
	private List<Integer> hotWineLayout;
	private List<HotWineBean> hotWineList;
	private HomeTitleBean titleInfo;

	public List<Integer> getHotWineLayout() {
		return hotWineLayout;
	}

	public void setHotWineLayout(List<Integer> hotWineLayout) {
		this.hotWineLayout = hotWineLayout;
	}

	public List<HotWineBean> getHotWineList() {
		return hotWineList;
	}

	public void setHotWineList(List<HotWineBean> hotWineList) {
		this.hotWineList = hotWineList;
	}

	public HomeTitleBean getTitleInfo() {
		return titleInfo;
	}

	public void setTitleInfo(HomeTitleBean titleInfo) {
		this.titleInfo = titleInfo;
	}
}
