/*
 * Holds one day of the work-log calendar as a date string and a state string.
 */
package com.zallarel.hualaishi.bean.result;

/**
 * 工作日志日历的一天
 */
public class HttpResultWorkLogState {

	private String date;// 日期
	private String state;// 状态, "已排"

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
