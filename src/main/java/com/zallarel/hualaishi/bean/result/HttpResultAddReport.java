/*
 * Carries the business-income report list: the user's paying account, the department's receiving
 * account and the business orders to report.
 */
package com.zallarel.hualaishi.bean.result;

import java.util.List;

/**
 * 营业款上报列表: 营业单和收付款账户
 */
public class HttpResultAddReport {

	private String userPayId;// 用户支付账户
	private String depPayUserId;// 部门收款账户
	private List<Orders> orders;// 营业单

	public String getUserPayId() {
		return userPayId;
	}

	public void setUserPayId(String userPayId) {
		this.userPayId = userPayId;
	}

	public String getDepPayUserId() {
		return depPayUserId;
	}

	public void setDepPayUserId(String depPayUserId) {
		this.depPayUserId = depPayUserId;
	}

	/**
	 * Returns the list held by this object, not a copy.
	 */
	public List<Orders> getOrders() {
		return orders;
	}

	public void setOrders(List<Orders> orders) {
		this.orders = orders;
	}
}
