/*
 * Wraps one long userId, 0 until set, and prints it as fastjson JSON.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputUserDetailVo {
	private long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
