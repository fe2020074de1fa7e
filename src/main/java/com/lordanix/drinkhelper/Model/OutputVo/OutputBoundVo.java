/*
 * A reply that carries OutputBaseVo's flag and msg plus one long userId.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

public class OutputBoundVo extends OutputBaseVo {
	private long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
