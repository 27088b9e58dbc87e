/*
 * Models the card-binding reply, which adds nothing beyond the inherited header. getMap returns
 * seq, funCode, retCode and sign in a new HashMap on each call, while paramNames lists only the
 * first three of these.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户绑定银行卡信息返回参数
 */
public class ResponseParams4CardBind extends BaseResponseParams {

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
