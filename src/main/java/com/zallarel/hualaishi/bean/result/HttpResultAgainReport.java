/*
 * Holds one report: a date, several money and count texts, an id, an image address text, a debt
 * total, a note and a list of OrderTypeBussRO items. Every scalar is a String that is stored and
 * returned unchanged, so any number parsing happens in the caller.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;
import java.util.List;

public class HttpResultAgainReport implements Serializable{

	/**
	 * A fixed UID of 1 keeps serialized forms readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String busDate;
	private String busSummoney;
	private String busOrdernum;
	private String busOtherordermoney;
	private String busReadymoney;
	private String busMoney;
	private String payMoney;
	private String busId;
	private String showImgUrl;
	private String totalDebt;
	private String acceptNote;
	/**
	 * Null until setOtbList is called; for serialization to succeed, the list and its items must
	 * be Serializable.
	 */
	private List<OrderTypeBussRO> otbList;

	public String getBusDate() {
		return busDate;
	}

	public void setBusDate(String busDate) {
		this.busDate = busDate;
	}

	public String getBusSummoney() {
		return busSummoney;
	}

	public void setBusSummoney(String busSummoney) {
		this.busSummoney = busSummoney;
	}

	public String getBusOrdernum() {
		return busOrdernum;
	}

	public void setBusOrdernum(String busOrdernum) {
		this.busOrdernum = busOrdernum;
	}

	public String getBusOtherordermoney() {
		return busOtherordermoney;
	}

	public void setBusOtherordermoney(String busOtherordermoney) {
		this.busOtherordermoney = busOtherordermoney;
	}

	public String getBusReadymoney() {
		return busReadymoney;
	}

	public void setBusReadymoney(String busReadymoney) {
		this.busReadymoney = busReadymoney;
	}

	public String getBusMoney() {
		return busMoney;
	}

	public void setBusMoney(String busMoney) {
		this.busMoney = busMoney;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getBusId() {
		return busId;
	}

	public void setBusId(String busId) {
		this.busId = busId;
	}

	public String getShowImgUrl() {
		return showImgUrl;
	}

	public void setShowImgUrl(String showImgUrl) {
		this.showImgUrl = showImgUrl;
	}

	public String getTotalDebt() {
		return totalDebt;
	}

	public void setTotalDebt(String totalDebt) {
		this.totalDebt = totalDebt;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public List<OrderTypeBussRO> getOtbList() {
		return otbList;
	}

	/**
	 * Stores the given reference without copying it.
	 */
	public void setOtbList(List<OrderTypeBussRO> otbList) {
		this.otbList = otbList;
	}

	public String getAcceptNote() {
		return acceptNote;
	}

	public void setAcceptNote(String acceptNote) {
		this.acceptNote = acceptNote;
	}

}
