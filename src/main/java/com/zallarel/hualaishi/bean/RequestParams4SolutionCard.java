/*
 * Declares no request fields of its own. getMap exposes the inherited header fields, funCodeType
 * and taccountId as a new eight-entry map on each call, and paramNames lists the same keys.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestParams4SolutionCard extends BaseRequestParams {

	private transient String[] paramNames = {"seq", "funCode", "funCodeType", "IMEI", "MAC", "IP", "mobKey", "taccountId"};
	private transient Map<String, String> map = null;

	public String[] getParamNames() {
		return paramNames;
	}

	public Map<String, String> getMap() {
		map = new HashMap<>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("funCodeType", getFunCodeType());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("mobKey", getMobKey());
		map.put("taccountId", getTaccountId());
		return map;
	}
}
