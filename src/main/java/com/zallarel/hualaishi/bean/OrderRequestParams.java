/*
 * Builds the parameters of an order lookup request: the shared fields from the base class plus
 * order id and user id. These are exposed both as an ordered list of names and as a key/value map,
 * and res starts as "0" in the constructor.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取订单请求参数
 */
public class OrderRequestParams extends BaseRequestParams {

	/** 1 转域名 0 不转域名 默认为0 */
	private String res;
	/** 订单编号 */
	private String orderId;
	/** 用户ID */
	private String userId;

	public OrderRequestParams() {
		setRes("0");
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	private String[] paramNames = { "seq", "funCode", "IMEI", "MAC", "IP",
			"mobKey", "orderId", "userId" };

	public String[] getParamNames() {
		return paramNames;
	}

	private Map<String, String> map = null;

	/**
	 * Builds a new HashMap on every call, replacing the previous one. HashMap keeps no order, so
	 * callers that need the key order use getParamNames, whose eight names match these keys.
	 */
	public Map<String, String> getMap() {
		map = new HashMap<String, String>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("mobKey", getMobKey());
		map.put("orderId", getOrderId());
		map.put("userId", getUserId());
		return map;

	}

}
