/*
 * Carries a mobile number and an SMS type alongside the common header fields. getMap copies all
 * eight into a new string map, and paramNames lists the keys in order.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestParams4GetMsgVerify extends BaseRequestParams {
	private String mobileNo;
	private transient String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "mobileNo","smsType"};
	private transient Map<String, String> map = null;
	private String smsType = "0";// 0—注册发送短信1—重置密码发送短信 2—找回交易密码发送短信
	
	public String getMobileNo() {
		return mobileNo;
	}
	
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getSmsType() {
		return smsType;
	}
	public void setSmsType(String smsType) {
		this.smsType = smsType;
	}
	public String[] getParamNames() {
		return paramNames;
	}

	/**
	 * smsType starts as "0", so the map holds "0" for it unless setSmsType has stored another
	 * value, including null.
	 */
	public Map<String, String> getMap() {
		map = new HashMap<>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("mobKey", getMobKey());
		map.put("mobileNo", getMobileNo());
		map.put("smsType", getSmsType());
		return map;
	}
}
