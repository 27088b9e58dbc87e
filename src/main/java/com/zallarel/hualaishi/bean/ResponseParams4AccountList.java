/*
 * Models an account transaction-detail reply: paging values, a date range and a list of
 * AccountItem entries, on top of BaseResponseParams. getMap flattens selected header and range
 * fields into a string map. The paging values and the item list are not part of that map.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 返回账户交易明细
 */
public class ResponseParams4AccountList extends BaseResponseParams {

	private String pageCount;
	private String taccountId;

    private String pageNum;
    private String startDate;
    private String endDate;
	
	private List<AccountItem> accountList;

	/**
	 * Matches getMap's keys in order except "sign", which getMap adds after endDate.
	 */
	private String[] paramNames = { "seq", "funCode", "retCode", "taccountId",
			"startDate", "endDate" };
	private Map<String, String> map = null;

	
	public String getPageCount() {
		return pageCount;
	}


	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}


	public String getTaccountId() {
		return taccountId;
	}


	public void setTaccountId(String taccountId) {
		this.taccountId = taccountId;
	}


	public String getPageNum() {
		return pageNum;
	}


	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}


	public String getStartDate() {
		return startDate;
	}


	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}


	public String getEndDate() {
		return endDate;
	}


	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}


	public List<AccountItem> getAccountList() {
		return accountList;
	}


	public void setAccountList(List<AccountItem> accountList) {
		this.accountList = accountList;
	}


	public String[] getParamNames() {
		return paramNames;
	}


	/**
	 * Creates a fresh HashMap on each call and overwrites the map field with it. Null getter
	 * results are stored as null values, and pageCount, pageNum and accountList are left out.
	 */
	public Map<String, String> getMap() {
		map = new HashMap<String, String>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("retCode", getRetCode());
		map.put("taccountId", getTaccountId());
		map.put("startDate", getStartDate());
		map.put("endDate", getEndDate());
		map.put("sign", getSign());
		return map;
	}
}
