/*
 * Holds one push message kept in the local table, with its local id, message type, order id,
 * title, content, date, time and read flag, each exposed through plain getters and setters.
 */
package com.zallarel.hualaishi.bean.request;

/**
 * 推送消息, 存于本地表 tab_message
 */
public class HttpMessage {

	private String mgId;// 本地消息id
	private String id;// 消息类型(透传内容)
	private String oid;// 订单id
	private String title;// 标题
	private String content;// 内容
	/**
	 * Date and time of day are kept in two separate strings, so code that sorts or groups messages
	 * has to read both.
	 */
	private String time;// 日期
	private String hour;// 时间
	/**
	 * The flag is a String, so test "1" or "0" with equals rather than comparing numbers.
	 */
	private String flag;// 1 未读 0 已读

	public String getMgId() {
		return mgId;
	}

	public void setMgId(String mgId) {
		this.mgId = mgId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
