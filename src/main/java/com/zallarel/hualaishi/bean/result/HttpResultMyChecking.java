/*
 * Holds one employee's attendance summary: a list of HttpResultRecordList entries and one count
 * per category, each count kept as text. The categories are normal, personal leave, late,
 * abnormal, field work, public leave, not attended and absent. The getters and setters store
 * values as given and do no parsing. Nothing cross-checks the counts against each other or against
 * the list.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;
import java.util.List;

public class HttpResultMyChecking implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The counts are set separately from this list and are not derived from it, so they can
	 * disagree with the number or kinds of entries it holds.
	 */
	private List<HttpResultRecordList> apdaList; /* 考勤列表 */
	private String empId;/* 员工id */
	/**
	 * Day counts are strings such as "3", so a caller that adds them up must parse each one and
	 * decide how to treat null or blank values.
	 */
	private String normalnum;/* 正常工作天数 */
	private String eleavenum;/* 事假天数 */
	private String latenum;/* 迟到天数 */
	private String abnormalnum;/* 异常天数 */
	private String gooutnum;/* 外勤天数 */
	private String leavenum;/* 公假天数 */
	private String noattenum;/* 未出勤天数 */
	private String absennum;/* 旷工天数 */


	/**
	 * Returns the stored list reference itself, or null if it was never set.
	 */
	public List<HttpResultRecordList> getApdaList() {
		return apdaList;
	}

	public void setApdaList(List<HttpResultRecordList> apdaList) {
		this.apdaList = apdaList;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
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
}
