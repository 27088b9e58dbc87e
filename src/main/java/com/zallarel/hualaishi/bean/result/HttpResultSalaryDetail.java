/*
 * Holds one line of a salary breakdown: an item name and its amount, with the amount kept as a
 * string.
 */
package com.zallarel.hualaishi.bean.result;

/**
 * 工资明细的一项
 */
public class HttpResultSalaryDetail {

	private String name;// 项目名称
	private String value;// 金额

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
