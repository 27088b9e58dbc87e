/*
 * Adds only a user id to the shared fields, for fetching that user's payment cards.
 */
package com.zallarel.hualaishi.bean;

/**
 * 获取用户支付卡请求参数
 */
public class RequestParams4PayCardQuery extends BaseRequestParams {

	private String userId;// 用户ID

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
