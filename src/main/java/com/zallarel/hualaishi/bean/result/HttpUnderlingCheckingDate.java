/*
 * Holds one dated record of four strings, datatime, startwork, endtime and addrname, all filled
 * through setters.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**
 * 下属考勤日期Javabean
 */
public class HttpUnderlingCheckingDate implements Serializable{
	
	/**
	 * A fixed id keeps previously serialized instances readable after compatible edits, such as
	 * adding a field.
	 */
	private static final long serialVersionUID = 5689446463447767611L;
	String datatime;
	String startwork;
	String endtime;
	String addrname;
	public String getDatatime() {
		return datatime;
	}
	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}
	public String getStartwork() {
		return startwork;
	}
	public void setStartwork(String startwork) {
		this.startwork = startwork;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getAddrname() {
		return addrname;
	}
	public void setAddrname(String addrname) {
		this.addrname = addrname;
	}
	
}
