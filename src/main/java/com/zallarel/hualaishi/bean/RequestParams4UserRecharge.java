/*
 * Holds the parameters of a recharge request as plain String fields on top of the shared fields it
 * inherits from BaseRequestParams. Callers fill it through the setters and read it back through
 * the getters. No method checks, trims or converts a value, so amounts, lengths and dates stay in
 * whatever string form the caller supplied. Every field carries a Gson @SerializedName key.
 * toString renders the card, track and hardware-module fields as one line of name='value' pairs.
 */
package com.zallarel.hualaishi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 充值请求参数
 */
public class RequestParams4UserRecharge extends BaseRequestParams {

	@SerializedName("chargeType")
	private String chargeType;

	@SerializedName("chargeAmt")
	private String chargeAmt;

	@SerializedName("userId")
	private String userId;

	@SerializedName("formatID")
	private String formatID;

	@SerializedName("ksn")
	private String ksn;

	/**
	 * Stored as an opaque string, like the three length fields below. Nothing in this class ties
	 * encTracks to track1Length through track3Length, so keeping them consistent with each other
	 * is the caller's job.
	 */
	@SerializedName("encTracks")
	private String encTracks;

	@SerializedName("track1Length")
	private String track1Length;

	@SerializedName("track2Length")
	private String track2Length;

	@SerializedName("track3Length")
	private String track3Length;

	@SerializedName("randomNumber")
	private String randomNumber;

	@SerializedName("maskedPAN")
	private String maskedPAN;

	@SerializedName("expiryDate")
	private String expiryDate;

	@SerializedName("cardHolderName")
	private String cardHolderName;

	@SerializedName("currencyCode")
	private String currencyCode;

	@SerializedName("cardPwd")
	private String cardPwd;

	/**
	 * The six fields from psamNo to cardPwdKey describe the hardware module, as their trailing
	 * comments say. Each is set independently, and the class imposes no order between them.
	 */
	@SerializedName("psamNo")
	private String psamNo;// 硬件模块的终端号

	@SerializedName("psamPin")
	private String psamPin;// 硬件模块的pin

	@SerializedName("psamTrack")
	private String psamTrack;// 硬件模块的磁道

	@SerializedName("terSerialNo")
	private String terSerialNo;// 硬件模块的流水号

	@SerializedName("passwdType")
	private String passwdType;// 硬件模块的加密算法

	@SerializedName("cardPwdKey")
	private String cardPwdKey;// 硬件模块的加密密钥

	/**
	 * The fields from cardId down to merchantId are annotated and serialized like the others but
	 * do not appear in toString.
	 */
	@SerializedName("cardId")
	private String cardId;

	@SerializedName("orderId")
	private String orderId;

	@SerializedName("ksPayOrderId")
	private String ksPayOrderId;

	@SerializedName("transactionId")
	private String transactionId;

	@SerializedName("yzm")
	private String yzm;

	@SerializedName("bankAcct")
	private String bankAcct;

	@SerializedName("merchantId")
	private String merchantId;


	/**
	 * The accessors are not in field order, but each one is a plain read or write of a single
	 * field; null is stored and returned unchanged.
	 */
	public String getRandomNumber() {
		return randomNumber;
	}

	public void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}

	public String getTrack3Length() {
		return track3Length;
	}

	public void setTrack3Length(String track3Length) {
		this.track3Length = track3Length;
	}

	public String getEncTracks() {
		return encTracks;
	}

	public void setEncTracks(String encTracks) {
		this.encTracks = encTracks;
	}

	public String getFormatID() {
		return formatID;
	}

	public void setFormatID(String formatID) {
		this.formatID = formatID;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getKsn() {
		return ksn;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	/**
	 * Returns the amount exactly as it was set, with no numeric parsing, so "10.00" and "10"
	 * remain different strings.
	 */
	public String getChargeAmt() {
		return chargeAmt;
	}

	public void setChargeAmt(String chargeAmt) {
		this.chargeAmt = chargeAmt;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getTrack2Length() {
		return track2Length;
	}

	public void setTrack2Length(String track2Length) {
		this.track2Length = track2Length;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getCardPwd() {
		return cardPwd;
	}

	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public String getTrack1Length() {
		return track1Length;
	}

	public void setTrack1Length(String track1Length) {
		this.track1Length = track1Length;
	}

	public String getChargeType() {
		return chargeType;
	}

	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}

	public String getMaskedPAN() {
		return maskedPAN;
	}

	public void setMaskedPAN(String maskedPAN) {
		this.maskedPAN = maskedPAN;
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

	public String getTerSerialNo() {
		return terSerialNo;
	}

	public void setTerSerialNo(String terSerialNo) {
		this.terSerialNo = terSerialNo;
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

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getKsPayOrderId() {
		return ksPayOrderId;
	}

	public void setKsPayOrderId(String ksPayOrderId) {
		this.ksPayOrderId = ksPayOrderId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getYzm() {
		return yzm;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	public String getBankAcct() {
		return bankAcct;
	}

	public void setBankAcct(String bankAcct) {
		this.bankAcct = bankAcct;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * Concatenates the fields in declaration order, from chargeType through cardPwdKey, with
	 * cardPwd and cardPwdKey included as stored. A null field prints as the text null inside the
	 * quotes; for example, an unset chargeAmt yields chargeAmt='null'.
	 */
	@Override
	public String toString() {
		return "RequestParams4UserRecharge{" +
				"chargeType='" + chargeType + '\'' +
				", chargeAmt='" + chargeAmt + '\'' +
				", userId='" + userId + '\'' +
				", formatID='" + formatID + '\'' +
				", ksn='" + ksn + '\'' +
				", encTracks='" + encTracks + '\'' +
				", track1Length='" + track1Length + '\'' +
				", track2Length='" + track2Length + '\'' +
				", track3Length='" + track3Length + '\'' +
				", randomNumber='" + randomNumber + '\'' +
				", maskedPAN='" + maskedPAN + '\'' +
				", expiryDate='" + expiryDate + '\'' +
				", cardHolderName='" + cardHolderName + '\'' +
				", currencyCode='" + currencyCode + '\'' +
				", cardPwd='" + cardPwd + '\'' +
				",  psamNo='" + psamNo + '\'' +
				", psamPin='" + psamPin + '\'' +
				", psamTrack='" + psamTrack + '\'' +
				", terSerialNo='" + terSerialNo + '\'' +
				", passwdType='" + passwdType + '\'' +
				", cardPwdKey='" + cardPwdKey + '\'' +
				'}';
	}

}
