/*
 * Holds the ints begin and count, and toString writes them as JSON with fastjson, so begin 0 and
 * count 20 give {"begin":0,"count":20}.
 */
package com.lordanix.drinkhelper.Model.InputVo;

import com.alibaba.fastjson.JSON;

public class InputListVo {
	private int begin;
	private int count;

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String toString() {
		return JSON.toJSONString(this);
	}
}
