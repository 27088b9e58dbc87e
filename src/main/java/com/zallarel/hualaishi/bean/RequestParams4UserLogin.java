/*
 * Holds the fields of a wallet login request: merchant number, the user's phone number, and the
 * password together with its encryption method and key. The remaining fields come from
 * BaseRequestParams. The constructor presets the function code, so callers only set the five login
 * fields through the setters.
 */
package com.zallarel.hualaishi.bean;

/**
 * 用户登录请求参数
 */
public class RequestParams4UserLogin extends BaseRequestParams {

	private String merchantId;// 商户号
	private String userId;// 用户手机号
	private String passwd;// 登录密码
	private String passwdType;// 加密算法方式
	private String passwdKey;// 密码加密key

	/**
	 * Every login request starts with funCode "0004"; the callers do not set it.
	 */
	public RequestParams4UserLogin() {
		setFunCode("0004");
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

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getPasswdType() {
		return passwdType;
	}

	public void setPasswdType(String passwdType) {
		this.passwdType = passwdType;
	}

	public String getPasswdKey() {
		return passwdKey;
	}

	public void setPasswdKey(String passwdKey) {
		this.passwdKey = passwdKey;
	}
}
