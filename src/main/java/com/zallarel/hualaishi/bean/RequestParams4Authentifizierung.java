/*
 * Real-name request that carries bank card, cardholder identity, region, mobile number and
 * verification code next to the shared fields. Unlike RequestParams4AccountList, it defines no key
 * list or map of its own. Every field is a plain string with no checks, so an unset field stays
 * null.
 */
package com.zallarel.hualaishi.bean;

/**
 * 实名认证(验证银行卡信息和绑定)请求参数
 */
public class RequestParams4Authentifizierung extends BaseRequestParams {

	/**
	 * merchantId and userId are declared here rather than in BaseRequestParams, as that class's
	 * comment states.
	 */
	private String merchantId;// 商户号
	private String bankAccount;// 银行卡号
	private String bankId;// 银行号
	private String bankName;// 银行名称
	private String interBankNo;// 联行号
	private String pmsBankNm;// 开户行名称
	private String drawName;// 持卡人姓名
	private String certType;// 证件类型
	private String certCode;// 证件号码
	/**
	 * provCode and areaCode are codes held as strings, so leading zeros are kept.
	 */
	private String provCode;// 省
	private String areaCode;// 地级市
	private String approveState;// 认证状态
	private String mobileNo;// 手机号
	private String userId;// 用户ID
	/**
	 * Held as text, so a code that starts with zero keeps its digits.
	 */
	private String randNum;// 动态验证码

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getInterBankNo() {
		return interBankNo;
	}

	public void setInterBankNo(String interBankNo) {
		this.interBankNo = interBankNo;
	}

	public String getPmsBankNm() {
		return pmsBankNm;
	}

	public void setPmsBankNm(String pmsBankNm) {
		this.pmsBankNm = pmsBankNm;
	}

	public String getDrawName() {
		return drawName;
	}

	public void setDrawName(String drawName) {
		this.drawName = drawName;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertCode() {
		return certCode;
	}

	public void setCertCode(String certCode) {
		this.certCode = certCode;
	}

	public String getProvCode() {
		return provCode;
	}

	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getApproveState() {
		return approveState;
	}

	public void setApproveState(String approveState) {
		this.approveState = approveState;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRandNum() {
		return randNum;
	}

	public void setRandNum(String randNum) {
		this.randNum = randNum;
	}
}
