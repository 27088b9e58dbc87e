package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付平台返回公共参数
 * getResParamNames/getResMap give the names and values to verify the sign with. They use
 * getParamNames/getMap, which the subclasses override with their own keys.
 */
public class BaseResponseParams {

	/**
	 * Without setters, these private fields can only be filled by reflection, such as a JSON
	 * parser.
	 */
	private String seq;// 流水号
	private String funCode;// 功能码
	private String retCode;// 返回码,"0000"成功
	private String retMsg;// 返回信息
	private String sign;// 签名

	public String getSeq() {
		return seq;
	}

	public String getFunCode() {
		return funCode;
	}

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * These are the default signed names; retMsg and sign are not among them. Subclasses override
	 * this with their own keys.
	 */
	public String[] getParamNames() {
		return new String[] { "seq", "funCode", "retCode" };
	}

	/**
	 * A new map each call: the keys of getParamNames plus "sign".
	 */
	public Map<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("retCode", getRetCode());
		// sign is in the map but not in getParamNames, so iterating the names never reaches it.
		map.put("sign", getSign());
		return map;
	}

	public String[] getResParamNames() {
		return getParamNames();
	}

	public Map<String, String> getResMap() {
		return getMap();
	}
}
