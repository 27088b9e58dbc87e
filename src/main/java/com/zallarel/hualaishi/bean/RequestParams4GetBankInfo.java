/*
 * Adds a bank id and a city id, both strings, to the shared request fields, for looking up bank
 * details within one city.
 */
package com.zallarel.hualaishi.bean;

/**
 * 根据银行id和城市id获取银行信息请求参数
 */
public class RequestParams4GetBankInfo extends BaseRequestParams {

	private String bankId;// 银行ID
	private String cityId;// 城市ID

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
