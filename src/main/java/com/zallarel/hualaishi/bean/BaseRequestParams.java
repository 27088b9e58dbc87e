/*
 * Common fields that every payment-platform request bean inherits. Subclasses add their own
 * fields, and RequestParams4AccountList also adds its own key list and value map for signing.
 * There are getters and setters only, with no validation or defaults, so an unset field stays
 * null.
 */
package com.zallarel.hualaishi.bean;

/**
 * 支付平台请求公共参数
 * Gson sends each field under its own name, so the field names are the JSON keys (IMEI, IMSI, MAC
 * and IP upper-case). userId, merchantId, passwdType and the key list/map belong to the
 * subclasses that send them.
 */
public class BaseRequestParams {

	/**
	 * seq and funCode are among the keys RequestParams4AccountList.getMap collects for signing.
	 */
	private String seq;// 流水号
	private String funCode;// 功能码
	private String funCodeType;// 功能码类型
	private String funCodePay;// 支付功能码
	private String appType;// 应用类型
	private String appVersion;// 应用版本
	private String appOs;// 操作系统
	/**
	 * The upper-case name is the JSON key. RequestParams4AccountList spells "IMEI" as a literal in
	 * its key list and map, so a rename must change all three places.
	 */
	private String IMEI;
	private String IMSI;
	private String deviceSN;// 设备序列号
	private String deviceType;// 设备类型
	/**
	 * Same rule as IMEI: RequestParams4AccountList spells "MAC" as a literal.
	 */
	private String MAC;
	/**
	 * Same rule as IMEI: RequestParams4AccountList spells "IP" as a literal.
	 */
	private String IP;
	private String mobKey;// 加密密钥
	/**
	 * Not one of the keys RequestParams4AccountList.getMap collects.
	 */
	private String sign;// 签名
	/**
	 * Signed under the key "taccountId" in RequestParams4AccountList.
	 */
	private String taccountId;// 账户ID

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public String getFunCodeType() {
		return funCodeType;
	}

	public void setFunCodeType(String funCodeType) {
		this.funCodeType = funCodeType;
	}

	public String getFunCodePay() {
		return funCodePay;
	}

	public void setFunCodePay(String funCodePay) {
		this.funCodePay = funCodePay;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppOs() {
		return appOs;
	}

	public void setAppOs(String appOs) {
		this.appOs = appOs;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public String getIMSI() {
		return IMSI;
	}

	public void setIMSI(String IMSI) {
		this.IMSI = IMSI;
	}

	public String getDeviceSN() {
		return deviceSN;
	}

	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String MAC) {
		this.MAC = MAC;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public String getMobKey() {
		return mobKey;
	}

	public void setMobKey(String mobKey) {
		this.mobKey = mobKey;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTaccountId() {
		return taccountId;
	}

	public void setTaccountId(String taccountId) {
		this.taccountId = taccountId;
	}
}
