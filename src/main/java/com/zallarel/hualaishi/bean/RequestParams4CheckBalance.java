/*
 * Balance query request. It carries the reader output of one swipe (the fields of CardBean) plus
 * user id, currency, card password, password type and password key. Its track lengths are strings,
 * while CardBean's are ints, so they must be converted when filled from a reader result. An unset
 * length here is null rather than 0. RequestParams4CheckBalanceStatus has the same card fields
 * without user id, the PSAM fields, terSerialNo, password fields and distinguish.
 */
package com.zallarel.hualaishi.bean;

/**
 * 查询余额请求参数
 */
public class RequestParams4CheckBalance extends BaseRequestParams {

	/**
	 * Declared here rather than in BaseRequestParams, as in the other beans that send a user id.
	 */
	private String userId;// 用户ID
	private String psamNo;// 硬件模块的终端号
	private String psamPin;// 硬件模块的pin
	private String psamTrack;
	private String randomNumber;// 随机数
	/**
	 * Not part of CardBean, so it is set separately from the swipe data.
	 */
	private String currencyCode;// 币种
	private String terSerialNo;// 终端序列号
	private String formatID;
	private String ksn;
	private String encTracks;// 加密磁道数据
	/**
	 * All three lengths are strings; CardBean's value 37 would be set here as "37".
	 */
	private String track1Length;
	private String track2Length;
	private String track3Length;
	private String maskedPAN;// 屏蔽后的卡号
	private String expiryDate;// 有效期
	private String cardHolderName;// 持卡人姓名
	private String cardPwd;// 卡密码
	private String distinguish;
	/**
	 * passwdType belongs here rather than in BaseRequestParams, as the base class comment states.
	 */
	private String passwdType;// 密码类型
	private String cardPwdKey;// 卡密码KEY

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPsamNo() {
		return psamNo;
	}

	public void setPsamNo(String psamNo) {
		this.psamNo = psamNo;
	}

	public String getPsamPin() {
		return psamPin;
	}

	public void setPsamPin(String psamPin) {
		this.psamPin = psamPin;
	}

	public String getPsamTrack() {
		return psamTrack;
	}

	public void setPsamTrack(String psamTrack) {
		this.psamTrack = psamTrack;
	}

	public String getRandomNumber() {
		return randomNumber;
	}

	public void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getTerSerialNo() {
		return terSerialNo;
	}

	public void setTerSerialNo(String terSerialNo) {
		this.terSerialNo = terSerialNo;
	}

	public String getFormatID() {
		return formatID;
	}

	public void setFormatID(String formatID) {
		this.formatID = formatID;
	}

	public String getKsn() {
		return ksn;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public String getEncTracks() {
		return encTracks;
	}

	public void setEncTracks(String encTracks) {
		this.encTracks = encTracks;
	}

	public String getTrack1Length() {
		return track1Length;
	}

	public void setTrack1Length(String track1Length) {
		this.track1Length = track1Length;
	}

	public String getTrack2Length() {
		return track2Length;
	}

	public void setTrack2Length(String track2Length) {
		this.track2Length = track2Length;
	}

	public String getTrack3Length() {
		return track3Length;
	}

	public void setTrack3Length(String track3Length) {
		this.track3Length = track3Length;
	}

	public String getMaskedPAN() {
		return maskedPAN;
	}

	public void setMaskedPAN(String maskedPAN) {
		this.maskedPAN = maskedPAN;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public String getCardPwd() {
		return cardPwd;
	}

	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public String getDistinguish() {
		return distinguish;
	}

	public void setDistinguish(String distinguish) {
		this.distinguish = distinguish;
	}

	public String getPasswdType() {
		return passwdType;
	}

	public void setPasswdType(String passwdType) {
		this.passwdType = passwdType;
	}

	public String getCardPwdKey() {
		return cardPwdKey;
	}

	public void setCardPwdKey(String cardPwdKey) {
		this.cardPwdKey = cardPwdKey;
	}
}
