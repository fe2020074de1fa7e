/*
 * Request value object holding an app type, a package id and a client type; toString serializes
 * the object to a JSON string with fastjson, for example for logging or sending.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputPakUpdateVo {

	private int appType;
	private long pakId;
	private String clientType;

	public InputPakUpdateVo() {
		super();
	}
	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
	public long getPakId() {
		return pakId;
	}
	public void setPakId(long pakId) {
		this.pakId = pakId;
	}
	public String getClientType() {
		return clientType;
	}
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	
	public String toString() {
		return JSON.toJSONString(this);
	}

}
