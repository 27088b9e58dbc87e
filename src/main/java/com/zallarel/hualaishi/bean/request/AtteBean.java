/*
 * Carries the inputs of one attendance submission: an image file, coordinates, an address text,
 * employee, work type, address and device identifiers, a time string, a digest text and the
 * account. Values go in through setters one at a time and come back unchanged, and nothing is
 * checked or derived.
 */
package com.zallarel.hualaishi.bean.request;

import java.io.File;

/**
 * Unlike most request types here it does not implement HttpParams, so it is not Serializable.
 * Java's default constructor leaves every field null until its setter runs.
 */
public class AtteBean {
	private File img1;
	/**
	 * Coordinates are kept as text, so no range or number format check happens on set.
	 */
	private String longitude;
	private String latitude;
	private String atte_address;
	private String emp_id;
	private String worktype;
	private String addr_id;
	private String imei;
	private String timestr;
	private String md5text;
	private String useraccount;
	public String getUseraccount() {
		return useraccount;
	}

	public void setUseraccount(String useraccount) {
		this.useraccount = useraccount;
	}

	public String getTimestr() {
		return timestr;
	}

	public void setTimestr(String timestr) {
		this.timestr = timestr;
	}

	public String getMd5text() {
		return md5text;
	}

	public void setMd5text(String md5text) {
		this.md5text = md5text;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getAddr_id() {
		return addr_id;
	}

	public void setAddr_id(String addr_id) {
		this.addr_id = addr_id;
	}

	public String getEmp_id() {
		return emp_id;
	}

	public void setEmp_id(String emp_id) {
		this.emp_id = emp_id;
	}

	public String getWorktype() {
		return worktype;
	}

	public void setWorktype(String worktype) {
		this.worktype = worktype;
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

	public String getAtte_address() {
		return atte_address;
	}

	public void setAtte_address(String atte_address) {
		this.atte_address = atte_address;
	}

	public File getImg1() {
		return img1;
	}

	public void setImg1(File img1) {
		this.img1 = img1;
	}

}
