/*
 * Holds the request that confirms a bank card binding for withdrawal: the base request fields plus
 * the card id and the verification amount. These are offered as an ordered list of names and as a
 * freshly built map.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现绑卡确认
 */
public class RequestParams4AuthBankConfirm extends BaseRequestParams {
	// 授权银行卡ID
	private String tmerDrawId;
	// 验证金额
	private String verufyAmt;

	public String getTmerDrawId() {
		return tmerDrawId;
	}

	public void setTmerDrawId(String tmerDrawId) {
		this.tmerDrawId = tmerDrawId;
	}

	public String getVerufyAmt() {
		return verufyAmt;
	}

	public void setVerufyAmt(String verufyAmt) {
		this.verufyAmt = verufyAmt;
	}

	private String[] paramNames = { "seq", "funCode", "IMEI", "MAC", "IP",
			"mobKey", "tmerDrawId", "verufyAmt" };

	public String[] getParamNames() {
		return paramNames;
	}

	private Map<String, String> map = null;

	/**
	 * Each call replaces map with a new HashMap holding the eight keys listed in paramNames; a
	 * null getter value is stored as a null entry.
	 */
	public Map<String, String> getMap() {
		map = new HashMap<String, String>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("mobKey", getMobKey());
		map.put("tmerDrawId", getTmerDrawId());
		map.put("verufyAmt", getVerufyAmt());
		return map;

	}
}
