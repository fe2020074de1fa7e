/*
 * Response object that adds a list of area beans to the fields it inherits from OutputBaseVo.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

import com.lordanix.drinkhelper.Model.AreaBean;

import java.util.List;

/**
 * 地址信息
 */
public class OutputAddressInfoVo extends OutputBaseVo {

	/**
	 * Fixed serial version, so serialized instances stay readable as long as the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = 8984411820944950979L;

	private List<AreaBean> datas;

	public List<AreaBean> getDatas() {
		return datas;
	}

	public void setDatas(List<AreaBean> datas) {
		this.datas = datas;
	}

}
