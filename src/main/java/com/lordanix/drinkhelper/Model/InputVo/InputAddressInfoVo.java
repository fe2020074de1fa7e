/*
 * Request body with a level and an id, both strings. toString serializes the object with fastjson,
 * so each getter becomes a JSON key.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputAddressInfoVo {
	private String level;
	private String id;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
