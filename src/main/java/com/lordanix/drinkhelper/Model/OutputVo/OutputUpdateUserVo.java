/*
 * Returns one img String besides OutputBaseVo's flag and msg.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

public class OutputUpdateUserVo extends OutputBaseVo {
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
