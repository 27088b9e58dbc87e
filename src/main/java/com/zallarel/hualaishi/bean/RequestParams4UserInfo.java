/*
 * Looks up a user or merchant by toUserId. getMap returns a new local map of the six header fields
 * and toUserId, matching the seven keys in paramNames.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestParams4UserInfo extends BaseRequestParams {

	private String toUserId;// 用户userId或商家编号merNo
	private transient String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey","toUserId"};

	public String[] getParamNames() {
		return paramNames;
	}

	public Map<String, String> getMap() {
		Map<String, String> map = new HashMap<>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("mobKey", getMobKey());
		map.put("toUserId", getToUserId());
		return map;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
}
