/*
 * Holds the order number returned after an order is placed successfully.
 */
package com.zallarel.hualaishi.bean.result;

/**
 * 下单成功返回的订单号
 */
public class HttpResultSuccessSid {

	private String sid;// 订单号

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
