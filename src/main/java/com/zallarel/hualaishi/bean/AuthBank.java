/*
 * Plain serializable holder for one authorized bank card entry: card id, bank name, card name,
 * card number, authorization state with its display text, and application time. It is filled
 * either through the full constructor or field by field through the setters.
 */
package com.zallarel.hualaishi.bean;

import java.io.Serializable;

public class AuthBank implements Serializable {
	/**
	 * A fixed serial version keeps serialized instances readable while the field set stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String tmerDrawId;// 对应授权银行卡ID 
	private String bankName;// 银行名称 
	private String drawName;// 卡名称 
	private String bankAccount;// 卡号 
	private String state;// 授权状态
	private String stateStr;// 授权状态字符串
	private String applyTime;//申请时间
	
	/**
	 * Empty constructor for callers that fill the fields through the setters.
	 */
	public AuthBank(){}
	
	/**
	 * Arguments are assigned in declaration order. All of them are strings, so swapping two
	 * arguments still compiles but stores the values in the wrong fields.
	 */
	public AuthBank(String tmerDrawId, String bankName, String drawName,
			String bankAccount, String state, String stateStr, String applyTime) {
		super();
		this.tmerDrawId = tmerDrawId;
		this.bankName = bankName;
		this.drawName = drawName;
		this.bankAccount = bankAccount;
		this.state = state;
		this.stateStr = stateStr;
		this.applyTime = applyTime;
	}

	public String getTmerDrawId() {
		return tmerDrawId;
	}

	public void setTmerDrawId(String tmerDrawId) {
		this.tmerDrawId = tmerDrawId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getDrawName() {
		return drawName;
	}

	public void setDrawName(String drawName) {
		this.drawName = drawName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateStr() {
		return stateStr;
	}

	public void setStateStr(String stateStr) {
		this.stateStr = stateStr;
	}
	
	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
}
