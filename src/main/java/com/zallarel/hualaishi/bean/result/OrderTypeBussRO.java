/*
 * Pairs an otCode, an oobId and two string figures, orderNum and orderSum, with a nested OrderType
 * object.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class OrderTypeBussRO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oobId;

	private String otCode;

	private String orderNum;

	private String orderSum;

	/**
	 * The nested OrderType is held by reference and stays null until setOrderType runs, so reading
	 * getOrderType().getOtName() needs it to be set first.
	 */
	private OrderType orderType;

	public String getOobId() {
		return oobId;
	}

	public void setOobId(String oobId) {
		this.oobId = oobId;
	}

	public String getOtCode() {
		return otCode;
	}

	public void setOtCode(String otCode) {
		this.otCode = otCode;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderSum() {
		return orderSum;
	}

	public void setOrderSum(String orderSum) {
		this.orderSum = orderSum;
	}

	public OrderType getOrderType() {
		return orderType;
	}

	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}

}
