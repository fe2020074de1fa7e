/*
 * Holds a series entry with the upper-case NAME and IMG_PATH fields, whose getters keep that case,
 * and an int count.
 */
package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

/**
 * One wine in a series; count is set on the client.
 */
public class WineBean implements Serializable {
	private long ID;
	private String NAME;
	private String IMG_PATH;
	/**
	 * count is a primitive int, so it starts at 0 for every new instance.
	 */
	private int count;

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getIMG_PATH() {
		return IMG_PATH;
	}

	public void setIMG_PATH(String IMG_PATH) {
		this.IMG_PATH = IMG_PATH;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
