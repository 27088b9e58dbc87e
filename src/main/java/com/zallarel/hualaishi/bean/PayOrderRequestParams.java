/*
 * Adds an order id to the base order request parameters and exposes all ten request fields both as
 * an ordered list of names and as a map.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付订单请求参数
 */
public class PayOrderRequestParams extends BaseOrderRequestParams {

	/** 订单编号 */
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Marked transient so that Java serialization, and Gson, which skips transient fields by
	 * default, leave these helper fields out of the serialized request.
	 */
	private transient String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP",
			"mobKey", "userId", "orderAmt", "operType", "orderId", };

	public String[] getParamNames() {
		return paramNames;
	}

	private transient Map<String, String> map = null;

	public Map<String, String> getMap() {
		map = new HashMap<String, String>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("mobKey", getMobKey());
		map.put("userId", getUserId());
		map.put("orderAmt", getOrderAmt());
		map.put("operType", getOperType());
		map.put("orderId", getOrderId());
		return map;

	}

}
