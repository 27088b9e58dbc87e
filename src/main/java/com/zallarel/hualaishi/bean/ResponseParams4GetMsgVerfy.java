/*
 * Models the SMS verification-code reply, which adds nothing beyond the inherited header. getMap
 * returns seq, funCode, retCode and sign in a fresh HashMap on each call, while paramNames omits
 * sign.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取短信验证码
 */
public class ResponseParams4GetMsgVerfy extends BaseResponseParams {

	private String[] paramNames = { "seq", "funCode", "retCode" };
	private Map<String, String> map = null;

	public String[] getParamNames() {
		return paramNames;
	}

	public Map<String, String> getMap() {
		map = new HashMap<String, String>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("retCode", getRetCode());
		map.put("sign", getSign());
		return map;
	}
}
