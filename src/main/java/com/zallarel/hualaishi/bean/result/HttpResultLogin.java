/*
 * Holds the user information returned by login. This includes permission strings, store and
 * department numbers, wallet binding step and wallet account id, a leader flag, the attendance
 * distance, and the company, department, user and employee ids. All values other than rights are
 * strings, so any numeric use, such as comparing a position against distance, has to parse them
 * first. The class is Serializable, so a logged-in user can be serialized as a whole.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**
 * 登录返回的用户信息
 */
public class HttpResultLogin implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] rights;// 权限列表
	private String dep_num;// 门店编号
	private String pay_bind_step;// 钱包绑定步骤
	private String user_pay_id;// 钱包账户id
	private String isleader;// 是否领导
	private String distance;// 考勤距离(米)
	private String comp_id;// 公司id
	private String dept_id;// 部门id
	private String user_id;// 用户id
	private String emp_id;// 员工id
	private String username;// 用户名

	/**
	 * Returns the array held by this object, not a copy, so changing its elements changes this
	 * object's rights; it is null until it is set.
	 */
	public String[] getRights() {
		return rights;
	}

	public void setRights(String[] rights) {
		this.rights = rights;
	}

	public String getDep_num() {
		return dep_num;
	}

	public void setDep_num(String dep_num) {
		this.dep_num = dep_num;
	}

	public String getPay_bind_step() {
		return pay_bind_step;
	}

	public void setPay_bind_step(String pay_bind_step) {
		this.pay_bind_step = pay_bind_step;
	}

	public String getUser_pay_id() {
		return user_pay_id;
	}

	public void setUser_pay_id(String user_pay_id) {
		this.user_pay_id = user_pay_id;
	}

	public String getIsleader() {
		return isleader;
	}

	public void setIsleader(String isleader) {
		this.isleader = isleader;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getComp_id() {
		return comp_id;
	}

	public void setComp_id(String comp_id) {
		this.comp_id = comp_id;
	}

	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getEmp_id() {
		return emp_id;
	}

	public void setEmp_id(String emp_id) {
		this.emp_id = emp_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
