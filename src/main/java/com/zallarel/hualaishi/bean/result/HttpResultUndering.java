/*
 * Holds one set of summary values, all kept as strings, together with a list of per-person
 * HttpResultUnderingData rows keyed by empId. Callers either build it through the constructor and
 * read it through the getters, or adjust single values through the setters.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so serialization uses an id computed from the class shape, and
 * adding or removing fields makes older serialized forms unreadable. Serialization also succeeds
 * only if the list implementation itself is serializable.
 */
public class HttpResultUndering implements Serializable{
	String statistical_time;
	String leave;
	String evection;
	String abnormal;
	String not_clock;
	String leave_early;
	String late;
	String normalnum;
	String absennum;
	
	/**
	 * The list is held by reference, and getAsdaList and setAsdaList hand out and replace that
	 * same reference, so edits made through a caller's list show up here.
	 */
	List<HttpResultUnderingData> asdaList;
	
	/**
	 * Sets every field except normalnum and absennum, which stay null until their setters run. The
	 * list field ends up as the passed-in reference, or null if null is passed, because the later
	 * assignment replaces the fresh ArrayList.
	 */
	public HttpResultUndering(String statistical_time, String leave,
			String evection, String abnormal, String not_clock,
			String leave_early, String late,
			List<HttpResultUnderingData> asdaList) {
		super();
		this.asdaList=new ArrayList<HttpResultUnderingData>();
		this.statistical_time = statistical_time;
		this.leave = leave;
		this.evection = evection;
		this.abnormal = abnormal;
		this.not_clock = not_clock;
		this.leave_early = leave_early;
		this.late = late;
		this.asdaList = asdaList;
	}
	public String getStatistical_time() {
		return statistical_time;
	}
	public void setStatistical_time(String statistical_time) {
		this.statistical_time = statistical_time;
	}
	public String getLeave() {
		return leave;
	}
	public void setLeave(String leave) {
		this.leave = leave;
	}
	public String getEvection() {
		return evection;
	}
	public void setEvection(String evection) {
		this.evection = evection;
	}
	public String getAbnormal() {
		return abnormal;
	}
	public void setAbnormal(String abnormal) {
		this.abnormal = abnormal;
	}
	public String getNot_clock() {
		return not_clock;
	}
	public void setNot_clock(String not_clock) {
		this.not_clock = not_clock;
	}
	public String getLeave_early() {
		return leave_early;
	}
	public void setLeave_early(String leave_early) {
		this.leave_early = leave_early;
	}
	public String getLate() {
		return late;
	}
	public void setLate(String late) {
		this.late = late;
	}
	public String getNormalnum() {
		return normalnum;
	}
	public void setNormalnum(String normalnum) {
		this.normalnum = normalnum;
	}
	public String getAbsennum() {
		return absennum;
	}
	public void setAbsennum(String absennum) {
		this.absennum = absennum;
	}
	public List<HttpResultUnderingData> getAsdaList() {
		return asdaList;
	}
	public void setAsdaList(List<HttpResultUnderingData> asdaList) {
		this.asdaList = asdaList;
	}
	
}
