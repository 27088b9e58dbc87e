/*
 * Holds one salary record: year, month, face amount and record id as text, plus the pay type as a
 * long, all with plain accessors.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultMyWage implements Serializable{

	private static final long serialVersionUID = 1L;
	/**年**/
	private String sSendyear;
	/**工资**/
	private String sFacesalary;
	/**月份**/
	private String sSendmonth;
	/**工资类型**/
	private long sendtype;
	/**工资记录id**/
	private String sId;
	
	
	/**
	 * The accessor names keep the fields' lower-case s prefix, as in getsSendyear, which bean
	 * introspection reads as the property sSendyear. Renaming a field therefore means renaming its
	 * accessors to match.
	 */
	public String getsSendyear() {
		return sSendyear;
	}
	public void setsSendyear(String sSendyear) {
		this.sSendyear = sSendyear;
	}
	public String getsFacesalary() {
		return sFacesalary;
	}
	public void setsFacesalary(String sFacesalary) {
		this.sFacesalary = sFacesalary;
	}
	public String getsSendmonth() {
		return sSendmonth;
	}
	public void setsSendmonth(String sSendmonth) {
		this.sSendmonth = sSendmonth;
	}
	/**
	 * sendtype is a primitive long, so an unset value reads as 0 rather than null and cannot be
	 * told apart from an explicit 0.
	 */
	public long getSendtype() {
		return sendtype;
	}
	public void setSendtype(long sendtype) {
		this.sendtype = sendtype;
	}
	public String getsId() {
		return sId;
	}
	public void setsId(String sId) {
		this.sId = sId;
	}
	
	
}
