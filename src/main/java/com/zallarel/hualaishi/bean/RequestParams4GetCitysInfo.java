/*
 * Adds only a province id to the shared fields, for listing that province's cities.
 */
package com.zallarel.hualaishi.bean;

/**
 * 获取市请求参数
 */
public class RequestParams4GetCitysInfo extends BaseRequestParams {

	private String provId;// 省份ID

	public String getProvId() {
		return provId;
	}

	public void setProvId(String provId) {
		this.provId = provId;
	}
}
