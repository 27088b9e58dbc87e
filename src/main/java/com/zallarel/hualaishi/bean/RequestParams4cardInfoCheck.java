/*
 * Carries only the account identifier for a bound-card lookup. Its accessors override those of
 * BaseRequestParams, so reads and writes made through the base type use this class's own
 * taccountId field.
 */
package com.zallarel.hualaishi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户绑定银行卡信息请求参数
 */
public class RequestParams4cardInfoCheck extends BaseRequestParams {

	@SerializedName("taccountId")
	private String taccountId;

	@Override
	public String getTaccountId() {
		return taccountId;
	}

	@Override
	public void setTaccountId(String taccountId) {
		this.taccountId = taccountId;
	}

	@Override
	public String toString() {
		return "RequestParams4cardInfoCheck{" +
				"taccountId='" + taccountId + '\'' +
				'}';
	}
}
