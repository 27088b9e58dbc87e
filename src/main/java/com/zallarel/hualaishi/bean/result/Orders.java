/*
 * Holds one record made of string fields (busId, busDate, acceptNote, submitTime, depName)
 * alongside five long fields (paymoney, busStatus, acceptStatus, busSummoney, busType), each with
 * a plain getter and setter.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class Orders implements Serializable {
	private static final long serialVersionUID = 1L;

	private String busId;

	private String busDate;

	/**
	 * The long fields are primitives, so an unset one reads as 0 rather than null, and a caller
	 * cannot tell a real zero from a missing value.
	 */
	private long paymoney;

	private String acceptNote;

	/**
	 * Status and type values are plain longs with no range check here, so their meaning is decided
	 * entirely by whoever reads them.
	 */
	private long busStatus;

	private long acceptStatus;

	private long busSummoney;

	private long busType;

	/**
	 * submitTime and busDate remain strings, so sorting or comparing them follows text order
	 * unless the caller parses them.
	 */
	private String submitTime;

	private String depName;

	public String getBusId() {
		return busId;
	}

	public void setBusId(String busId) {
		this.busId = busId;
	}

	public String getBusDate() {
		return busDate;
	}

	public void setBusDate(String busDate) {
		this.busDate = busDate;
	}

	public long getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(long paymoney) {
		this.paymoney = paymoney;
	}

	public String getAcceptNote() {
		return acceptNote;
	}

	public void setAcceptNote(String acceptNote) {
		this.acceptNote = acceptNote;
	}

	public long getBusStatus() {
		return busStatus;
	}

	public void setBusStatus(long busStatus) {
		this.busStatus = busStatus;
	}

	public long getAcceptStatus() {
		return acceptStatus;
	}

	public void setAcceptStatus(long acceptStatus) {
		this.acceptStatus = acceptStatus;
	}

	public long getBusSummoney() {
		return busSummoney;
	}

	public void setBusSummoney(long busSummoney) {
		this.busSummoney = busSummoney;
	}

	public long getBusType() {
		return busType;
	}

	public void setBusType(long busType) {
		this.busType = busType;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

}
