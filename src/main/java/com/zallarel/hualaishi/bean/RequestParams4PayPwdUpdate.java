/*
 * Holds a request to set or change the pay password: old and new values, their keys, the password
 * type and pwdType. The constructor presets funCode to "0504", and toString combines the inherited
 * taccountId with the fields declared here.
 */
package com.zallarel.hualaishi.bean;

public class RequestParams4PayPwdUpdate extends BaseRequestParams {
	private String pwdType;// 0为[支付密码设置]，1为修改密码
	private String pwd;// 旧密码
	private String newPwd;// 新密码
	private String passwdType;// 0无，1 SHA1摘要，2 ISO9764，3明文，4密文
	private String pwdKey;// 非对称加密
	private String newPwdKey;// 非对称加密


	public RequestParams4PayPwdUpdate() {
		super();
		// This runs after super(), so it replaces any funCode the parent constructor set. A later
		// setFunCode call can still change it.
		setFunCode("0504");
	}

	/**
	 * taccountId is read through the inherited getter because this class declares no such field.
	 */
	@Override
	public String toString() {
		return "RequestParams4PayPwdUpdate{" +
				"newPwdKey='" + newPwdKey + '\'' +
				", taccountId='" + getTaccountId() + '\'' +
				", pwdType='" + pwdType + '\'' +
				", pwd='" + pwd + '\'' +
				", newPwd='" + newPwd + '\'' +
				", passwdType='" + passwdType + '\'' +
				", pwdKey='" + pwdKey + '\'' +
				'}';
	}

	public String getPwdType() {
		return pwdType;
	}

	public void setPwdType(String pwdType) {
		this.pwdType = pwdType;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public String getPasswdType() {
		return passwdType;
	}

	public void setPasswdType(String passwdType) {
		this.passwdType = passwdType;
	}

	public String getPwdKey() {
		return pwdKey;
	}

	public void setPwdKey(String pwdKey) {
		this.pwdKey = pwdKey;
	}

	public String getNewPwdKey() {
		return newPwdKey;
	}

	public void setNewPwdKey(String newPwdKey) {
		this.newPwdKey = newPwdKey;
	}



}
