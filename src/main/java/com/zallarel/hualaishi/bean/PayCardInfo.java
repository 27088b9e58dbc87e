/*
 * One bound card from the user's card list. All four fields are plain strings with no checks;
 * keeping the card number as text preserves leading zeros and its full length.
 */
package com.zallarel.hualaishi.bean;

/**
 * 用户绑定的银行卡(卡列表的一项)
 */
public class PayCardInfo {

	private String id;// 卡ID
	private String cardNo;// 卡号
	private String bank;// 银行名称
	private String logoImage;// 银行标识,见BankLogoUtils

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}
}
