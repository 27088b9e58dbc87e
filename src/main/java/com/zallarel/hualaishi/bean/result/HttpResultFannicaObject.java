/*
 * Holds one dated entry of a financial result: its date, its weekday and that entry's profit, all
 * as text with plain accessors. Instances make up the list held by HttpResultFannicial.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultFannicaObject implements Serializable{

	private static final long serialVersionUID = 1L;
	/** 所属日期**/
	private String incomedate;
	/** 所属星期**/
	private String incomedatewk;
	/** 当条盈利**/
	private String profitYesterday;
	
	public String getIncomedate() {
		return incomedate;
	}
	public void setIncomedate(String incomedate) {
		this.incomedate = incomedate;
	}
	public String getIncomedatewk() {
		return incomedatewk;
	}
	public void setIncomedatewk(String incomedatewk) {
		this.incomedatewk = incomedatewk;
	}
	/**
	 * Profit is text, so totalling entries means parsing each value and handling null or malformed
	 * ones.
	 */
	public String getProfitYesterday() {
		return profitYesterday;
	}
	public void setProfitYesterday(String profitYesterday) {
		this.profitYesterday = profitYesterday;
	}
	
	
	
}
