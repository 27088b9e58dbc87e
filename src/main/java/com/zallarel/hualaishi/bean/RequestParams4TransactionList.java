/*
 * Query for a list of orders or transactions. It filters by order id, account, state, date range
 * and type, and also holds paging values. getMap puts the header fields and the six filters into a
 * new map, and paramNames lists those twelve keys in the same order.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestParams4TransactionList extends BaseRequestParams {
	private String torderId;// 订单编号
	/**
	 * This field and its accessors override the inherited getTaccountId and setTaccountId, so
	 * getMap reads the value stored here.
	 */
	private String taccountId;// 账号标识Id
	private String orderState;// 订单状态 0有效，1取消，2待确认，3未通过
	/**
	 * Dates are not parsed or checked here. The strings go into the map exactly as set.
	 */
	private String startDate;// 开始日期
	private String endDate;// 结束日期
	private String type;// 交易类型 0收入 1支出 2 转账和提现
	/**
	 * pageNo and pageSize are held on the bean, but neither getMap nor paramNames includes them.
	 */
	private String pageNo;// 页数
	private String pageSize;// 每页条数
	private transient String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "torderId", "taccountId",
			"orderState", "startDate", "endDate", "type"};
	private transient Map<String, String> map = null;

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getTaccountId() {
		return taccountId;
	}

	public void setTaccountId(String taccountId) {
		this.taccountId = taccountId;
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

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getTorderId() {
		return torderId;
	}

	public void setTorderId(String torderId) {
		this.torderId = torderId;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String[] getParamNames() {
		return paramNames;
	}

	/**
	 * A fresh map is built on every call. Filters left unset appear as null values, not as missing
	 * keys.
	 */
	public Map<String, String> getMap() {
		map = new HashMap<>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("mobKey", getMobKey());
		map.put("torderId", getTorderId());
		map.put("taccountId", getTaccountId());
		map.put("orderState", getOrderState());
		map.put("startDate", getStartDate());
		map.put("endDate", getEndDate());
		map.put("type", getType());
		return map;
	}
}
