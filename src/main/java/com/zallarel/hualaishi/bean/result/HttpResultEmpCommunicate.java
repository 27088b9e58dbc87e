/*
 * Holds one employee in the address book: id, name, phone, hire date, post name and department
 * name, all kept as strings. The class is Serializable with a fixed serialVersionUID, so it can be
 * serialized together with the department list that contains it.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**
 * 通讯录员工
 */
public class HttpResultEmpCommunicate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String emp_id;// 员工id
	private String emp_name;// 姓名
	private String emp_phone;// 电话
	/**
	 * The hire date is a plain string that is not parsed here, so its format is whatever was
	 * stored in it.
	 */
	private String emp_worktime;// 入职时间
	private String post_name;// 岗位
	private String dep_name;// 部门

	public String getEmp_id() {
		return emp_id;
	}

	public void setEmp_id(String emp_id) {
		this.emp_id = emp_id;
	}

	public String getEmp_name() {
		return emp_name;
	}

	public void setEmp_name(String emp_name) {
		this.emp_name = emp_name;
	}

	public String getEmp_phone() {
		return emp_phone;
	}

	public void setEmp_phone(String emp_phone) {
		this.emp_phone = emp_phone;
	}

	public String getEmp_worktime() {
		return emp_worktime;
	}

	public void setEmp_worktime(String emp_worktime) {
		this.emp_worktime = emp_worktime;
	}

	public String getPost_name() {
		return post_name;
	}

	public void setPost_name(String post_name) {
		this.post_name = post_name;
	}

	public String getDep_name() {
		return dep_name;
	}

	public void setDep_name(String dep_name) {
		this.dep_name = dep_name;
	}
}
