/*
 * Plain holder for deleting a bound card: the binding id, the pay password, its key and the
 * password type, on top of the inherited header fields. No map or paramNames is defined here.
 */
package com.zallarel.hualaishi.bean;

public class RequestParams4PayCardDelete extends BaseRequestParams {
	private String pId;// 银行卡绑定关系标识
	private String payPwd;//银行卡支付密码 非对称加密
	private String payPwdKey;// 支付密码KEY 非对称加密
	private String passwdType;// 0无，1 SHA1摘要，2 ISO9764，3明文，4密文
	
	/**
	 * The accessors keep the field's lower-case p, so the bean property is derived from getpId and
	 * setpId.
	 */
	public String getpId() {
		return pId;
	}
	public void setpId(String pId) {
		this.pId = pId;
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
