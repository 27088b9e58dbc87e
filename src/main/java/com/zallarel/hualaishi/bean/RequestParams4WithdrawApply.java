/*
 * Carries a withdrawal request, namely amount, application number, payment password, password key
 * and padding type, on top of BaseRequestParams. getMap flattens the inherited header fields and
 * these values into a string map keyed by the names in paramNames. bankid and merchantId have
 * accessors only and never reach the map.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现申请请求参数
 */
public class RequestParams4WithdrawApply extends BaseRequestParams {

	private String balance; // 提款金额

	private String tmerDrawId;// 提现申请编号

	private String payPwd;// 支付密码

	private String payPwdKey;// 支付密码密钥

	private String passwdType;// 注册加密算法方式(选项):0为0填充;1为1填充;2为空格填充(如果传入没有,默认为2)
    private String merchantId;

    
	/**
	 * Lists, in the same order, the thirteen keys that getMap puts; "sign", bankid and merchantId
	 * are absent from both.
	 */
	private String[] paramNames = { "seq", "funCode", "funCodeType", "IMEI",
			"MAC", "IP", "mobKey", "taccountId", "balance", "tmerDrawId",
			"payPwd", "payPwdKey", "passwdType"
	};

	private String bankid;

	/**
	 * Starts as null and is replaced by a new HashMap on every getMap call; it holds only the most
	 * recently built map.
	 */
	private Map<String, String> map = null;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getTmerDrawId() {
		return tmerDrawId;
	}

	public void setTmerDrawId(String tmerDrawId) {
		this.tmerDrawId = tmerDrawId;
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

	/**
	 * Returns the array itself rather than a copy, so a caller that writes into it changes this
	 * instance's list.
	 */
	public String[] getParamNames() {
		return paramNames;
	}


	public String getBankid() {
		return bankid;
	}

	public void setBankid(String bankid) {
		this.bankid = bankid;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * Builds a new map on each call from the current getter values, so a later setter call is not
	 * reflected in a map returned earlier. A null value, for example an unset payPwdKey, is stored
	 * under its key as null rather than left out.
	 */
	public Map<String, String> getMap() {
		map = new HashMap<String, String>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("funCodeType", getFunCodeType());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("mobKey", getMobKey());
		map.put("taccountId", getTaccountId());
		map.put("balance", getBalance());
		map.put("tmerDrawId",getTmerDrawId());
		map.put("payPwd", getPayPwd());
		map.put("payPwdKey", getPayPwdKey());
		map.put("passwdType", getPasswdType());
		return map;
	}

}
