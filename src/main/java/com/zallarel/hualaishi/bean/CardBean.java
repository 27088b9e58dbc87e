/*
 * Holds what the card reader returns for one swipe: terminal fields, encrypted track data with a
 * length for each track, and the masked card fields. The track lengths are ints here, while
 * RequestParams4CheckBalance and RequestParams4CheckBalanceStatus hold them as strings. Copying
 * into those beans therefore needs a conversion such as String.valueOf, turning 37 into "37". An
 * unset length here is 0, not null.
 */
package com.zallarel.hualaishi.bean;

/**
 * 刷卡器读出的卡片数据
 */
public class CardBean {

	private String psamNo;// 硬件模块的终端号
	private String psamPin;// 硬件模块的pin
	private String psamTrack;
	private String randomNumber;// 随机数
	private String terSerialNo;// 终端序列号
	private String formatID;
	private String ksn;
	/**
	 * Kept as received; this bean neither decrypts nor splits it.
	 */
	private String encTracks;// 加密磁道数据
	/**
	 * The ints default to 0 when never set.
	 */
	private int track1Length;// 一磁道长度
	private int track2Length;// 二磁道长度
	private int track3Length;// 三磁道长度
	/**
	 * Only the masked form of the card number is held in this bean.
	 */
	private String maskedPAN;// 屏蔽后的卡号
	private String expiryDate;// 有效期
	private String cardHolderName;// 持卡人姓名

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

	public int getTrack1Length() {
		return track1Length;
	}

	public void setTrack1Length(int track1Length) {
		this.track1Length = track1Length;
	}

	public int getTrack2Length() {
		return track2Length;
	}

	public void setTrack2Length(int track2Length) {
		this.track2Length = track2Length;
	}

	public int getTrack3Length() {
		return track3Length;
	}

	public void setTrack3Length(int track3Length) {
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
}
