/*
 * Transfer request: userId, toUserId, amount, pay password, its key and the password type join the
 * header fields. getMap builds a local map on every call rather than storing one. paramNames lists
 * the same twelve keys in the order they are put.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestParams4TranInfo extends BaseRequestParams {

	private String merchantId;// 卖家身份
	private String toUserId;// 转账人标识
	/**
	 * Kept as a String and passed unchanged into the map, so the amount's format is whatever the
	 * caller set.
	 */
	private String tranAmt;// 转账金额
	private String payPwd;// 交易密码
	private String userId;// 供应商userId;
	private String payPwdKey;// 非对称加密

	private String passwdType;// 0无，1 SHA1摘要，2 ISO9764，3明文，4密文
	/**
	 * This order matches the put order in getMap, so a new key belongs in both places.
	 */
	private transient String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey","userId","toUserId","tranAmt","payPwd","payPwdKey","passwdType"};

	public String[] getParamNames() {
		return paramNames;
	}


	/**
	 * The map is local and not kept on the object, so each caller gets its own map and can change
	 * it without affecting the bean. Only the keys in paramNames are put, and merchantId is not
	 * among them.
	 */
	public Map<String, String> getMap() {
		Map<String, String> map = new HashMap<>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("mobKey", getMobKey());
		map.put("userId", getUserId());
		map.put("toUserId", getToUserId());
		map.put("tranAmt", getTranAmt());
		map.put("payPwd", getPayPwd());
		map.put("payPwdKey", getPayPwdKey());
		map.put("passwdType", getPasswdType());
		return map;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public String getTranAmt() {
		return tranAmt;
	}

	public void setTranAmt(String tranAmt) {
		this.tranAmt = tranAmt;
	}
	public String getPayPwd() {
		return payPwd;
	}
	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	public String getPayPwdKey() {
		return payPwdKey;
	}

	public void setPayPwdKey(String payPwdKey) {
		this.payPwdKey = payPwdKey;
	}

	public String getPasswdType() {
		return passwdType;
	}

	public void setPasswdType(String passwdType) {
		this.passwdType = passwdType;
	}
}
