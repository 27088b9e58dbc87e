/*
 * Holds one address-book entry: a department name and the list of its employees. The class is
 * Serializable, so the entry and its nested employee list can be serialized together.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录: 一个部门及其员工
 */
public class HttpResultCommunicate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dept_name;// 部门名称
	private List<HttpResultEmpCommunicate> appEmpCommunicate;// 部门员工

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	/**
	 * Returns the list held by this object, not a copy; this is null until it is set.
	 */
	public List<HttpResultEmpCommunicate> getAppEmpCommunicate() {
		return appEmpCommunicate;
	}

	public void setAppEmpCommunicate(List<HttpResultEmpCommunicate> appEmpCommunicate) {
		this.appEmpCommunicate = appEmpCommunicate;
	}
}
