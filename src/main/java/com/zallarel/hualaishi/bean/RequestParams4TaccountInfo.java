/*
 * Exposes the inherited header fields and taccountId as a seven-entry string map built afresh by
 * getMap. paramNames lists those keys and has no funCodeType.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestParams4TaccountInfo extends BaseRequestParams {
	private transient String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "taccountId"};
	private transient Map<String, String> map = null;

	public String[] getParamNames() {
		return paramNames;
	}

	public Map<String, String> getMap() {
		map = new HashMap<>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("mobKey", getMobKey());
		map.put("taccountId", getTaccountId());
		return map;
	}
}
