/*
 * Response object carrying a TIME string and a list of share content beans on top of OutputBaseVo.
 * toString serializes it to JSON with fastjson, reading values through the getters.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

import com.alibaba.fastjson.JSON;
import com.lordanix.drinkhelper.Model.ShareContentBean;

import java.util.List;

/**
 * 分享内容
 */
public class OutputShareContentVo extends OutputBaseVo{

	private String TIME;
	private List<ShareContentBean> SHARE;

	public String getTIME() {
		return TIME;
	}
	public void setTIME(String TIME) {
		this.TIME = TIME;
	}
	
	public List<ShareContentBean> getSHARE() {
		return SHARE;
	}
	public void setSHARE(List<ShareContentBean> SHARE) {
		this.SHARE = SHARE;
	}
	public String toString() {
		return JSON.toJSONString(this);
	}
}
