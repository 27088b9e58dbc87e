/*
 * Holds a verification request carrying the mobile number, certificate code and random number on
 * top of the base fields and function code type. These are exposed as an ordered list of names and
 * as a map.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestParams4GetForgotMsgVerify extends BaseRequestParams {
	
	private String mobileNo;
	private String certCode;
	private String randNum;
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getCertCode() {
		return certCode;
	}
	public void setCertCode(String certCode) {
		this.certCode = certCode;
	}
	public String getRandNum() {
		return randNum;
	}
	public void setRandNum(String randNum) {
		this.randNum = randNum;
	}
	private transient String[] paramNames = {"seq", "funCode","funCodeType", "IMEI", "MAC", "IP",
			"mobKey", "mobileNo","certCode", "randNum", };

	public String[] getParamNames() {
		return paramNames;
	}

	private transient Map<String, String> map = null;

	/**
	 * Puts the same ten keys listed in paramNames, in a different order. The HashMap ignores
	 * insertion order anyway, so paramNames alone decides any ordering.
	 */
	public Map<String, String> getMap() {
		map = new HashMap<String, String>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("IMEI", getIMEI());
		map.put("MAC", getMAC());
		map.put("IP", getIP());
		map.put("funCodeType", getFunCodeType());
		map.put("certCode", getCertCode());
		map.put("mobKey", getMobKey());
		map.put("mobileNo", getMobileNo());
		map.put("randNum", getRandNum());
		
		return map;

	}

}
