/*
 * Holds one line of an order: an item's id, name, code, unit, file and file path, and three
 * quantities (orderNum, sendNum, resNum). All values are text with plain accessors.
 */
package com.zallarel.hualaishi.bean.result;

public class HttpResultOrderDetails {
	/**
	 * These fields have package access, so code in this package can change them without going
	 * through the setters.
	 */
	String mgId;
	String mgName;
	String mgCode;
	/**
	 * mgFile and mgFilePath are set independently; nothing here builds one from the other.
	 */
	String mgFile;
	String mgUnit;
	/**
	 * Quantities are strings such as orderNum "10" and sendNum "4". Since nothing here relates the
	 * three, a caller must parse both to compute a difference, which here gives 6.
	 */
	String orderNum;
	String sendNum;
	String resNum;
	String mgFilePath;
	
	public String getMgId() {
		return mgId;
	}
	public void setMgId(String mgId) {
		this.mgId = mgId;
	}
	public String getMgName() {
		return mgName;
	}
	public void setMgName(String mgName) {
		this.mgName = mgName;
	}
	public String getMgCode() {
		return mgCode;
	}
	public void setMgCode(String mgCode) {
		this.mgCode = mgCode;
	}
	public String getMgFile() {
		return mgFile;
	}
	public void setMgFile(String mgFile) {
		this.mgFile = mgFile;
	}
	public String getMgUnit() {
		return mgUnit;
	}
	public void setMgUnit(String mgUnit) {
		this.mgUnit = mgUnit;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getSendNum() {
		return sendNum;
	}
	public void setSendNum(String sendNum) {
		this.sendNum = sendNum;
	}
	public String getResNum() {
		return resNum;
	}
	public void setResNum(String resNum) {
		this.resNum = resNum;
	}
	public String getMgFilePath() {
		return mgFilePath;
	}
	public void setMgFilePath(String mgFilePath) {
		this.mgFilePath = mgFilePath;
	}
	
}
