/*
 * Holds one clock-in or clock-out record: its id, date and time, a status code, the position where
 * it was made as longitude and latitude strings, an explanation and a picture. The class is
 * Serializable with a fixed serialVersionUID, so its serialized form stays compatible as long as
 * the field set does not change.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**
 * 考勤打卡记录(上班或下班)
 */
public class HttpResultAtteRecordPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String record_id;// 记录id
	private String record_date;// 打卡日期
	private String record_time;// 打卡时间
	/**
	 * An object whose status was never set keeps the int default 0, which is not one of the listed
	 * codes 1 to 8, so code that switches on the status needs a default branch.
	 */
	private int record_status;// 1正常 2迟到 3早退 4未打卡 5请假 6出差 7异常 8旷工
	/**
	 * Longitude and latitude are kept as strings, so they must be parsed before any distance
	 * calculation.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	private String explain;// 说明
	private String pic;// 图片

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public String getRecord_date() {
		return record_date;
	}

	public void setRecord_date(String record_date) {
		this.record_date = record_date;
	}

	public String getRecord_time() {
		return record_time;
	}

	public void setRecord_time(String record_time) {
		this.record_time = record_time;
	}

	public int getRecord_status() {
		return record_status;
	}

	public void setRecord_status(int record_status) {
		this.record_status = record_status;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
