/*
 * Holds one work log entry, with its id, date, address, content and picture location, all kept as
 * strings and exposed through plain getters and setters.
 */
package com.zallarel.hualaishi.bean.result;

/**
 * 工作日志
 */
public class HttpResultWorkLogDetail {

	private String logId;// 日志id
	private String date;// 日期
	private String logAddress;// 地址
	private String logNote;// 内容
	/**
	 * Despite the Id suffix, this holds the picture address and not a numeric key.
	 */
	private String picturesId;// 图片地址

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLogAddress() {
		return logAddress;
	}

	public void setLogAddress(String logAddress) {
		this.logAddress = logAddress;
	}

	public String getLogNote() {
		return logNote;
	}

	public void setLogNote(String logNote) {
		this.logNote = logNote;
	}

	public String getPicturesId() {
		return picturesId;
	}

	public void setPicturesId(String picturesId) {
		this.picturesId = picturesId;
	}
}
