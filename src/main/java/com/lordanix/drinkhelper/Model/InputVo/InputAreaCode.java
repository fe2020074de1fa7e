/*
 * Request body holding an area code and an update time, both strings. toString builds JSON from
 * the getters with fastjson, and by default fields that are still null are left out.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputAreaCode {
	private String areaCode;
	private String updateTime;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
