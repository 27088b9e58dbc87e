/*
 * A flat per-person record holds an empId and an empName plus nine further values, all stored as
 * strings. An HttpResultUndering instance carries these records in its list.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**
 * Only the default no-argument constructor exists, so every field starts null and is filled
 * through setters. No serialVersionUID is declared, so the serialization id is computed from the
 * class shape.
 */
public class HttpResultUnderingData implements Serializable {
	private String empId;
	private String empName;

	/**
	 * The values are strings rather than numbers, so any arithmetic needs parsing by the caller,
	 * and a missing value comes back as null rather than 0.
	 */
	private String normalnum;
	private String eleavenum;
	private String latenum;
	private String abnormalnum;
	private String gooutnum;
	private String leavenum;
	private String noattenum;
	private String absennum;
	/**
	 * The unit and format of sumWorkTime are whatever the producer wrote, since nothing here
	 * checks them.
	 */
	private String sumWorkTime;
	public String getEmpId() {
		return empId;
	}
	public void setEmpId(String empId) {
		this.empId = empId;
	}
	public String getEmpName() {
		return empName;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public String getNormalnum() {
		return normalnum;
	}
	public void setNormalnum(String normalnum) {
		this.normalnum = normalnum;
	}
	public String getEleavenum() {
		return eleavenum;
	}
	public void setEleavenum(String eleavenum) {
		this.eleavenum = eleavenum;
	}
	public String getLatenum() {
		return latenum;
	}
	public void setLatenum(String latenum) {
		this.latenum = latenum;
	}
	public String getAbnormalnum() {
		return abnormalnum;
	}
	public void setAbnormalnum(String abnormalnum) {
		this.abnormalnum = abnormalnum;
	}
	public String getGooutnum() {
		return gooutnum;
	}
	public void setGooutnum(String gooutnum) {
		this.gooutnum = gooutnum;
	}
	public String getLeavenum() {
		return leavenum;
	}
	public void setLeavenum(String leavenum) {
		this.leavenum = leavenum;
	}
	public String getNoattenum() {
		return noattenum;
	}
	public void setNoattenum(String noattenum) {
		this.noattenum = noattenum;
	}
	public String getAbsennum() {
		return absennum;
	}
	public void setAbsennum(String absennum) {
		this.absennum = absennum;
	}
	public String getSumWorkTime() {
		return sumWorkTime;
	}
	public void setSumWorkTime(String sumWorkTime) {
		this.sumWorkTime = sumWorkTime;
	}
	
}
