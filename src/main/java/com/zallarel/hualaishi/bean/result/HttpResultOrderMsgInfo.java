/*
 * Holds one ordering message, its content and its date, both kept as strings.
 */
package com.zallarel.hualaishi.bean.result;

/**
 * 订货消息
 */
public class HttpResultOrderMsgInfo {

	private String msg_content;// 消息内容
	private String msg_date;// 消息日期

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getMsg_date() {
		return msg_date;
	}

	public void setMsg_date(String msg_date) {
		this.msg_date = msg_date;
	}
}
