/*
 * Holds one notice: its id, title, read flag and time. The sole constructor sets all four
 * together, and setters can change them afterwards.
 */
package com.zallarel.hualaishi.bean.result;

public class HttpResultNotice {
	/**
	 * 公告id
	 */
	private long notice_id;

	/**
	 * 公告title
	 */
	private String notice_title;

	/**
	 * 是否已查看
	 */
	private long flag;

	/**
	 * 公告时间
	 */
	private String notice_time;

	/**
	 * The id and flag are primitives and cannot be null, while the title and time are stored as
	 * given, null included.
	 */
	public HttpResultNotice(long notice_id, String notice_title, long flag,
			String notice_time) {
		super();
		this.notice_id = notice_id;
		this.notice_title = notice_title;
		this.flag = flag;
		this.notice_time = notice_time;
	}

	public long getNotice_id() {
		return notice_id;
	}

	public void setNotice_id(long notice_id) {
		this.notice_id = notice_id;
	}

	public String getNotice_title() {
		return notice_title;
	}

	public void setNotice_title(String notice_title) {
		this.notice_title = notice_title;
	}

	/**
	 * The flag is a long rather than a boolean, and this class does not fix which numbers mean
	 * read or unread.
	 */
	public long getFlag() {
		return flag;
	}

	public void setFlag(long flag) {
		this.flag = flag;
	}

	public String getNotice_time() {
		return notice_time;
	}

	public void setNotice_time(String notice_time) {
		this.notice_time = notice_time;
	}
}
