/*
 * Wraps the supported-bank list, a List of HttpResultBankCardList, on top of BaseResponseParams.
 * toString prints that list through its own toString.
 */
package com.zallarel.hualaishi.bean;

import java.util.List;

/**
 * 查询支持银行卡列表返回数据
 */
public class ResponseParams4ChooseBankCard extends BaseResponseParams  {

	private List<HttpResultBankCardList> bankList;

	public List<HttpResultBankCardList> getBankList() {
		return bankList;
	}

	public void setBankList(List<HttpResultBankCardList> bankList) {
		this.bankList = bankList;
	}

	@Override
	public String toString() {
		return "ResponseParams4ChooseBankCard [bankList=" + bankList + "]";
	}
	
	
}
