/*
 * Holds only the display text for a coded value, such as a sex or wage mode, that a person record
 * refers to.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**
 * 代码值的显示文字(性别、人员类型、工资模式、部门类型等)
 */
public class HttpResultEmployeeInfoEmpSex implements Serializable {

	private static final long serialVersionUID = 1L;

	private String desc;// 显示文字, 如 "男" "时薪"

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
