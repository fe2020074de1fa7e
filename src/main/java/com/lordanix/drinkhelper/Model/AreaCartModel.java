/*
 * Holds a list of wholesale wine beans together with a cart count and an error flag. The count and
 * the flag are public fields that default to 0 and false, and because the class is Serializable it
 * can travel in an Intent or Bundle extra.
 */
package com.lordanix.drinkhelper.Model;

import java.io.Serializable;
import java.util.List;

public class AreaCartModel implements Serializable{

	private List<WholeSaleWineBean> wholeSaleWineBeanList;
	public int cartCount;
	
	public boolean hasErrorNum = false;

	public boolean isHasErrorNum() {
		return hasErrorNum;
	}

	public void setHasErrorNum(boolean hasErrorNum) {
		this.hasErrorNum = hasErrorNum;
	}

	public int getCartCount() {
		return cartCount;
	}

	public void setCartCount(int cartCount) {
		this.cartCount = cartCount;
	}

	public List<WholeSaleWineBean> getWholeSaleWineBeanList() {
		return wholeSaleWineBeanList;
	}

	public void setWholeSaleWineBeanList(
			List<WholeSaleWineBean> wholeSaleWineBeanList) {
		this.wholeSaleWineBeanList = wholeSaleWineBeanList;
	}

}
