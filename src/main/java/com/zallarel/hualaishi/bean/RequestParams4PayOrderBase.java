/*
 * Order payment request that adds order number, user id and payment type to the shared fields.
 * payType is a one-digit code string from the list on its field, for example "1" for bank card
 * quick pay.
 */
package com.zallarel.hualaishi.bean;

/**
 * 订单付款请求公共参数
 */
public class RequestParams4PayOrderBase extends BaseRequestParams {

	private String torderId;// 订单编号
	private String userId;// 用户ID
	private String payType;// 0 账户会员购  1银行卡快捷支付   2银行卡网关支付  3微信  4支付宝

	public String getTorderId() {
		return torderId;
	}

	public void setTorderId(String torderId) {
		this.torderId = torderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
