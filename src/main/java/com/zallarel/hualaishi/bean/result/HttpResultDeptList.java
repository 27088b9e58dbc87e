/*
 * Carries the business-income management list: the business orders, plus the departments that can
 * be chosen for them.
 */
package com.zallarel.hualaishi.bean.result;

import java.util.List;

/**
 * 营业款管理列表: 营业单和可选部门
 */
public class HttpResultDeptList {

	private List<Orders> orders;// 营业单
	private List<HttpResultDepartment> depList;// 部门

	public List<Orders> getOrders() {
		return orders;
	}

	public void setOrders(List<Orders> orders) {
		this.orders = orders;
	}

	public List<HttpResultDepartment> getDepList() {
		return depList;
	}

	public void setDepList(List<HttpResultDepartment> depList) {
		this.depList = depList;
	}
}
