/*
 * Holds the local-wine section of a home screen configuration: a single integer layout value,
 * which defaults to 0, and a title bean that stays null until set.
 */
package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

public class LocalWineModel implements Serializable{
	private int localWineLayout;
	private HomeTitleBean titleInfo;

	public int getLocalWineLayout() {
		return localWineLayout;
	}

	public void setLocalWineLayout(int localWineLayout) {
		this.localWineLayout = localWineLayout;
	}

	public HomeTitleBean getTitleInfo() {
		return titleInfo;
	}

	public void setTitleInfo(HomeTitleBean titleInfo) {
		this.titleInfo = titleInfo;
	}

}
