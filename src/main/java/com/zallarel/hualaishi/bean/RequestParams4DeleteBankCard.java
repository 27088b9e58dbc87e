/*
 * Delete-card request that adds only a merchant id and a user id to the shared fields. No field of
 * this class identifies a particular card.
 */
package com.zallarel.hualaishi.bean;

/**
 * 删除银行卡请求参数
 */
public class RequestParams4DeleteBankCard extends BaseRequestParams {

	private String merchantId;// 商户号
	private String userId;// 用户ID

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
}
