/*
 * One entry of the supported-bank list, with id, name and logo URL as plain strings. bankId and
 * bankName match the same-named fields of RequestParams4Authentifizierung.
 */
package com.zallarel.hualaishi.bean;

/**
 * 支持的银行(银行列表的一项)
 */
public class HttpResultBankCardList {

	private String bankId;// 银行编号
	private String bankName;// 银行名称
	private String logoUrl;// 银行logo地址

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
