/*
 * Holds one wallet account transaction record: balance, cash balance, amount, memo, date, type and
 * its display text, sequence and state, all kept as strings. ORMLite field annotations map these
 * fields to database columns, and the class is Serializable so the whole record can be passed as
 * one object.
 */
package com.zallarel.hualaishi.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 钱包账户
 */
public class AccountItem implements Serializable {
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 余额
	 */
	@DatabaseField(generatedId = true)
	private String balance;
	/**
	 * 现金余额
	 */
	@DatabaseField
	private String freeAmt;
	/**
	 * 交易金额
	 */
	@DatabaseField
	private String amt;

	/**
	 * ORMLite builds objects through a no-argument constructor when it reads rows back.
	 */
	public AccountItem() {
		super();
	}

	/**
	 * 备注
	 */
	@DatabaseField
	private String memo;
	/**
	 * 流水日期
	 */
	@DatabaseField
	private String ttransactionDate;
	/**
	 * 交易类型字符串描述
	 */
	@DatabaseField
	private String ttransactionTypeStr;
	/**
	 * 交易类型
	 */
	@DatabaseField
	private String ttransactionType;
	/**
	 * 交易流水
	 */
	@DatabaseField
	private String acountSeq;
	
	/**
	 * balance is the field annotated as the generated id column, so this string also serves as
	 * ORMLite's row key.
	 */
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getFreeAmt() {
		return freeAmt;
	}

	public void setFreeAmt(String freeAmt) {
		this.freeAmt = freeAmt;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getTtransactionDate() {
		return ttransactionDate;
	}

	public void setTtransactionDate(String ttransactionDate) {
		this.ttransactionDate = ttransactionDate;
	}

	public String getTtransactionTypeStr() {
		return ttransactionTypeStr;
	}

	public void setTtransactionTypeStr(String ttransactionTypeStr) {
		this.ttransactionTypeStr = ttransactionTypeStr;
	}

	public String getTtransactionType() {
		return ttransactionType;
	}

	public void setTtransactionType(String ttransactionType) {
		this.ttransactionType = ttransactionType;
	}

	public String getAcountSeq() {
		return acountSeq;
	}

	public void setAcountSeq(String acountSeq) {
		this.acountSeq = acountSeq;
	}
	/**
	 * 交易状态
	 */
	@DatabaseField
	private String state;

	/**
	 * state is declared after the other accessors but carries the same column annotation, so it is
	 * persisted like the rest.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
}
