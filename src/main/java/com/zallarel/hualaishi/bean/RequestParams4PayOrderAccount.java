/*
 * Account-balance form of the order payment request. The constructor fixes payType to "0" in the
 * parent, and the class adds the pay password, its key and the password type.
 */
package com.zallarel.hualaishi.bean;

public class RequestParams4PayOrderAccount extends RequestParams4PayOrderBase {

	public RequestParams4PayOrderAccount() {
		super.setPayType("0");//0 账户会员购  1银行卡快捷支付   2银行卡网关支付  3微信  4支付宝
	}
	
	private String payPwd;//支付密码 非对称加密
	private String passwdType;// 0无，1 SHA1摘要，2 ISO9764，3明文，4密文
	private String payPwdKey;// 支付密码KEY 非对称加密

	public String getPayPwd() {
		return payPwd;
	}
	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	public String getPasswdType() {
		return passwdType;
	}
	public void setPasswdType(String passwdType) {
		this.passwdType = passwdType;
	}
	public String getPayPwdKey() {
		return payPwdKey;
	}
	public void setPayPwdKey(String payPwdKey) {
		this.payPwdKey = payPwdKey;
	}
	/**
	 * Prints only the three fields declared here, not inherited ones such as payType.
	 */
	@Override
	public String toString() {
		return "RequestParams4PayOrderAccount{" +
				"payPwd='" + payPwd + '\'' +
				", passwdType='" + passwdType + '\'' +
				", payPwdKey='" + payPwdKey + '\'' +
				'}';
	}
}
