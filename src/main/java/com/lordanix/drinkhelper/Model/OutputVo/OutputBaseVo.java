package com.lordanix.drinkhelper.Model.OutputVo;

import java.io.Serializable;

/**
 * A server reply: flag is the result code, msg its message.
 */
public class OutputBaseVo implements Serializable {
	/**
	 * Every subclass is Serializable through this class, so the fields of each subclass must be
	 * serializable too.
	 */
	private String flag;
	private String msg;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
