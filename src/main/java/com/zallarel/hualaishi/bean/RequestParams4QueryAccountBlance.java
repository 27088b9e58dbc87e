/*
 * Balance query by userId. The constructor presets funCode to "0303", and getMap returns a new map
 * holding the six header fields and userId.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestParams4QueryAccountBlance extends BaseRequestParams {
	private String userId;
	private Map<String, String> map = null;

	public RequestParams4QueryAccountBlance() {
		super();
		setFunCode("0303");
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * A new map is built on every call, so earlier returned maps are never updated.
	 */
	public Map<String, String> getMap() {
		map = new HashMap<String, String>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("mobKey", getMobKey());
		map.put("userId", getUserId());
		return map;
	}

}
