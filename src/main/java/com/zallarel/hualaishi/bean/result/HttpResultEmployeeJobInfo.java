/*
 * Pairs one employee's work details (HttpResultEmployeeInfos) with a list of HttpResultDepartment
 * entries, using plain getters and setters and no logic.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;
import java.util.List;

public class HttpResultEmployeeJobInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<HttpResultDepartment> depList; /* 部门信息 */
	private HttpResultEmployeeInfos employees; /* 员工信息 */
	
	/**
	 * Returns the stored list reference itself, not a copy, or null if it was never set.
	 */
	public List<HttpResultDepartment> getDepList() {
		return depList;
	}
	public void setDepList(List<HttpResultDepartment> depList) {
		this.depList = depList;
	}
	public HttpResultEmployeeInfos getEmployees() {
		return employees;
	}
	public void setEmployees(HttpResultEmployeeInfos employees) {
		this.employees = employees;
	}	
}
