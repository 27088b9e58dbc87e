/*
 * Bill query request that adds paging and a date range to the shared fields and supplies its own
 * signed key list and value map. getParamNames and getMap cover the same eleven keys. A key added
 * to one must be added to the other, with the same spelling.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询交易账单请求参数
 */
public class RequestParams4AccountList extends BaseRequestParams {

	private String pageNum;// 页码
	private String pageSize;// 每页条数
	private String startDate;// 开始日期
	private String endDate;// 结束日期

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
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

	/**
	 * Keys signed for this request; transient keeps them out of the JSON.
	 */
	private transient String[] paramNames = { "seq", "funCode", "IMEI", "MAC", "IP", "mobKey",
			"taccountId", "startDate", "endDate", "pageNum", "pageSize" };
	/**
	 * Holds only the last map built; each getMap call replaces it.
	 */
	private transient Map<String, String> map = null;

	public String[] getParamNames() {
		return paramNames;
	}

	/**
	 * A new map each call, with the values of the keys in paramNames.
	 */
	public Map<String, String> getMap() {
		map = new HashMap<String, String>();
		// Values are read when getMap is called, so every field should be set first. Unset fields
		// map to null.
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("mobKey", getMobKey());
		map.put("taccountId", getTaccountId());
		map.put("startDate", getStartDate());
		map.put("endDate", getEndDate());
		map.put("pageNum", getPageNum());
		map.put("pageSize", getPageSize());
		return map;
	}
}
