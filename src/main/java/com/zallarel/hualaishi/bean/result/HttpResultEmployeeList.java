/*
 * Holds two independent lists of HttpResultEmployee, employeesList and employeesApplyList, with
 * plain accessors. Unlike its neighbours, it is not Serializable.
 */
package com.zallarel.hualaishi.bean.result;

import java.util.List;

public class HttpResultEmployeeList {
	private List<HttpResultEmployee> employeesList;
	private List<HttpResultEmployee> employeesApplyList;
	
	/**
	 * Both getters return the stored list reference, or null if it was never set.
	 */
	public List<HttpResultEmployee> getEmployeesList() {
		return employeesList;
	}
	public void setEmployeesList(List<HttpResultEmployee> employeesList) {
		this.employeesList = employeesList;
	}
	public List<HttpResultEmployee> getEmployeesApplyList() {
		return employeesApplyList;
	}
	public void setEmployeesApplyList(List<HttpResultEmployee> employeesApplyList) {
		this.employeesApplyList = employeesApplyList;
	}
}
