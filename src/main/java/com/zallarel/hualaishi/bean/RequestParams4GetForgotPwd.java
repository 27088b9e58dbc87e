/*
 * Holds a password reset request: password type, new password and its confirmation, each with its
 * own random value, and the SMS code. It also carries the base fields, including function code
 * type and account id from the superclass. getParamNames and getMap both cover the same fourteen
 * keys.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestParams4GetForgotPwd extends BaseRequestParams {
	/**
	 * Fields are package-private, so classes in this package can set them directly without going
	 * through the setters.
	 */
	String passwdType;
	// 密码
	String pwd;
	// 密码随机数
	String pwdKey;
	// 确认密码
	String pwdConfirm;
	// 确认密码随机数
	String pwdConfirmKey;
	// 短信验证码
	String randNum;

	public String getPasswdType() {
		return passwdType;
	}

	public void setPasswdType(String passwdType) {
		this.passwdType = passwdType;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPwdKey() {
		return pwdKey;
	}

	public void setPwdKey(String pwdKey) {
		this.pwdKey = pwdKey;
	}

	public String getPwdConfirm() {
		return pwdConfirm;
	}

	public void setPwdConfirm(String pwdConfirm) {
		this.pwdConfirm = pwdConfirm;
	}

	public String getPwdConfirmKey() {
		return pwdConfirmKey;
	}

	public void setPwdConfirmKey(String pwdConfirmKey) {
		this.pwdConfirmKey = pwdConfirmKey;
	}

	public String getRandNum() {
		return randNum;
	}

	public void setRandNum(String randNum) {
		this.randNum = randNum;
	}

	private transient String[] paramNames = { "seq", "funCode",
			"funCodeType", "IMEI", "MAC", "IP", "mobKey", "taccountId",
			"pwd", "pwdKey", "pwdConfirm", "pwdConfirmKey", "randNum",
			"passwdType" };

	public String[] getParamNames() {
		return paramNames;
	}

	private transient Map<String, String> map = null;

	/**
	 * Each call builds a new map. taccountId comes from the superclass getter, so it must be set
	 * there before this call or it is sent as null.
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
		map.put("pwd", getPwd());
		map.put("pwdConfirmKey", getPwdConfirmKey());
		map.put("randNum", getRandNum());
		map.put("pwdKey", getPwdKey());
		map.put("pwdConfirm", getPwdConfirm());
		map.put("passwdType", getPasswdType());
		return map;
	}

}
