/*
 * Holds the request that binds a bank card: user id, mobile number, SMS code, card number, bank id
 * and name, province and city codes, card kind, and the credit card check code and expiry. It
 * defines no parameter-name list or map builder of its own. Only the constructor sets a value, the
 * function code, so every other field starts null.
 */
package com.zallarel.hualaishi.bean;

/**
 * 绑定银行卡交易请求参数
 */
public class RequestParams4BindCard extends BaseRequestParams {
	/** 用户ID */
	private String userId;
	/** 手机号 */
	private String mobileNo;
	/** 动态验证码 */
	private String randNum;
	/** 卡号 */
	private String cardNo;	
	/** 银行号 */
	private String bankId;
	/** 省*/
		private String provCode;
	/** 地级市*/
	private String areaCode;
	/** 银行名称 */
	private String pmsBankNm;
	/** 卡种类（信用卡、借记卡）(R通道用）(2为信用卡) */
	private String cardFlag;
	/** 信用卡CVC验证码 */
	private String creditValidCode;
	/** 信用卡过期时间 */
	private String creditValidTime;

	/**
	 * Fixes the function code for this request type at construction, so callers only fill in the
	 * card and user fields.
	 */
	public RequestParams4BindCard(){
		setFunCode("0012");
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getRandNum() {
		return randNum;
	}
	public void setRandNum(String randNum) {
		this.randNum = randNum;
	}

	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	/**
	 * Builds a debug string of the fields in a fixed order; areaCode is the one field left out of
	 * it.
	 */
	@Override
	public String toString() {
		return "RequestParams4BindCard [userId=" + userId + ", mobileNo="
				+ mobileNo + ", randNum=" + randNum  
				+ ", cardNo=" + cardNo + ", bankId=" + bankId + ", provCode="
				+ provCode + ", pmsBankNm=" + pmsBankNm 
				+ ", cardFlag=" + cardFlag + ", creditValidCode="
				+ creditValidCode + ", creditValidTime=" + creditValidTime
				+ "]";
	}
	
	public String getBankId() {
		return bankId;
	}
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
	public String getProvCode() {
		return provCode;
	}
	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}
	public String getPmsBankNm() {
		return pmsBankNm;
	}
	public void setPmsBankNm(String pmsBankNm) {
		this.pmsBankNm = pmsBankNm;
	}
	public String getCardFlag() {
		return cardFlag;
	}
	public void setCardFlag(String cardFlag) {
		this.cardFlag = cardFlag;
	}
	public String getCreditValidCode() {
		return creditValidCode;
	}
	public void setCreditValidCode(String creditValidCode) {
		this.creditValidCode = creditValidCode;
	}
	public String getCreditValidTime() {
		return creditValidTime;
	}
	public void setCreditValidTime(String creditValidTime) {
		this.creditValidTime = creditValidTime;
	}
	
	/**
	 * areaCode's accessors sit at the end but pair with provCode: provCode holds the province and
	 * areaCode holds the city.
	 */
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	
	
}
