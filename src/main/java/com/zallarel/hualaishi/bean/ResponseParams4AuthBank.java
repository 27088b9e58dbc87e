/*
 * Models the bound-bank-card reply: user id, remaining card allowances, a page count and a list of
 * AuthBank entries, on top of BaseResponseParams. getMap flattens six named fields plus the
 * inherited sign into a string map, built anew on each call.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 返回绑定银行卡列表实体
 */
public class ResponseParams4AuthBank extends BaseResponseParams{
	private String taccountId;// 商户系统的用户标识

	private String canRealNameNum;// 实名后用户还可绑定的银行卡数

	private String pageCount;
	private String canAddBankNum;

	private List<AuthBank> bankList;

	/**
	 * Matches getMap's keys in order except "sign", which getMap appends; pageCount and bankList
	 * are in neither.
	 */
	private String[] paramNames = { "seq", "funCode", "retCode", "taccountId",
			"canRealNameNum", "canAddBankNum" };
	private Map<String, String> map = null;

	
	
	public String getTaccountId() {
		return taccountId;
	}



	public void setTaccountId(String taccountId) {
		this.taccountId = taccountId;
	}



	public String getCanRealNameNum() {
		return canRealNameNum;
	}



	public void setCanRealNameNum(String canRealNameNum) {
		this.canRealNameNum = canRealNameNum;
	}



	public String getPageCount() {
		return pageCount;
	}



	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}



	public String getCanAddBankNum() {
		return canAddBankNum;
	}



	public void setCanAddBankNum(String canAddBankNum) {
		this.canAddBankNum = canAddBankNum;
	}



	public List<AuthBank> getBankList() {
		return bankList;
	}



	public void setBankList(List<AuthBank> bankList) {
		this.bankList = bankList;
	}



	public void setParamNames(String[] paramNames) {
		this.paramNames = paramNames;
	}



	/**
	 * Stores the given map, but getMap reassigns the field before returning, so the stored map is
	 * replaced on the next getMap call.
	 */
	public void setMap(Map<String, String> map) {
		this.map = map;
	}



	public String[] getParamNames() {
		return paramNames;
	}


	/**
	 * Builds the map from the current getters every time, putting null for any unset field, and
	 * leaves it in the map field until the next call.
	 */
	public Map<String, String> getMap() {
		map = new HashMap<String, String>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("retCode", getRetCode());
		map.put("taccountId", getTaccountId());
		map.put("canRealNameNum", getCanRealNameNum());
		map.put("canAddBankNum", getCanAddBankNum());
		map.put("sign", getSign());
		return map;
	}
}
