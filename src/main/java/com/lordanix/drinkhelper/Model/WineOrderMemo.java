/*
 * Serializable bean for one note; CommonUtils.getWineMsgStr joins the messages and ignores time.
 */
package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

/**
 * A customer note with its time.
 */
public class WineOrderMemo implements Serializable {
	private String message;
	private String time;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
