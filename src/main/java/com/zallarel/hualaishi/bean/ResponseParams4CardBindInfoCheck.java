/*
 * Models a bound-card query reply as an ArrayList of PayCardInfo read from the "cardList" key.
 * toString prints that list through its own toString.
 */
package com.zallarel.hualaishi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 返回绑定银行卡列表实体
 */
public class ResponseParams4CardBindInfoCheck extends BaseResponseParams{
	
	public ResponseParams4CardBindInfoCheck() {
	}

	@SerializedName("cardList")
    private ArrayList<PayCardInfo> cardList;

    public ArrayList<PayCardInfo> getCardList() {
		return cardList;
	}

	public void setCardList(ArrayList<PayCardInfo> cardList) {
		this.cardList = cardList;
	}


	@Override
	public String toString() {
		return "ResponseParams4CardBindInfoCheck [cardList=" + cardList + "]";
	}
	
	
}
