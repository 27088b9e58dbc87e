/*
 * Order request bean. It adds user id, order amount, operation type and the res flag to the shared
 * payment fields. All four are strings, the amount included, and operType and res use the codes
 * listed on their fields.
 */
package com.zallarel.hualaishi.bean;

/**
 * 订单请求公共参数
 */
public class BaseOrderRequestParams extends BaseRequestParams {

	/** 用户ID */
	private String userId;
	/** 订单金额 */
	private String orderAmt;
	/** 类型：0-话费；1-订单 */
	private String operType;
	/** 1 转域名 0 不转域名 */
	private String res;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}
}
