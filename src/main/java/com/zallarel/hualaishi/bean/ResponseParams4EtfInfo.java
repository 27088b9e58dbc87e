/*
 * Models a fund-income reply as seven profit and income strings on top of BaseResponseParams.
 * getMap flattens the inherited header and these values into a string map keyed as in paramNames,
 * plus "sign". The two helper fields are marked transient, so Gson and Java serialization skip
 * them.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class ResponseParams4EtfInfo extends BaseResponseParams {

	private String yestProfit;

	private String sumProfit;

	private String sevenIncome;

	private String millionOfIncome;

	private String preProfit;

	private String bankProfit;

	private String totalProfit;

	/**
	 * Marked transient, so it is neither written nor read when this object is serialized;
	 * setParamNames changes only the in-memory list. It matches getMap's keys except the trailing
	 * "sign".
	 */
	private transient String[] paramNames = { "seq", "funCode", "retCode",
			"yestProfit", "sumProfit", "sevenIncome", "millionOfIncome",
			"preProfit", "bankProfit", "totalProfit" };

	private transient Map<String, String> map = null;

	public String getYestProfit() {
		return yestProfit;
	}

	public void setYestProfit(String yestProfit) {
		this.yestProfit = yestProfit;
	}

	public String getSumProfit() {
		return sumProfit;
	}

	public void setSumProfit(String sumProfit) {
		this.sumProfit = sumProfit;
	}

	public String getSevenIncome() {
		return sevenIncome;
	}

	public void setSevenIncome(String sevenIncome) {
		this.sevenIncome = sevenIncome;
	}

	public String getMillionOfIncome() {
		return millionOfIncome;
	}

	public void setMillionOfIncome(String millionOfIncome) {
		this.millionOfIncome = millionOfIncome;
	}

	public String getPreProfit() {
		return preProfit;
	}

	public void setPreProfit(String preProfit) {
		this.preProfit = preProfit;
	}

	public String getBankProfit() {
		return bankProfit;
	}

	public void setBankProfit(String bankProfit) {
		this.bankProfit = bankProfit;
	}

	public String getTotalProfit() {
		return totalProfit;
	}

	public void setTotalProfit(String totalProfit) {
		this.totalProfit = totalProfit;
	}

	public void setParamNames(String[] paramNames) {
		this.paramNames = paramNames;
	}

	public String[] getParamNames() {
		return paramNames;
	}

	/**
	 * Builds a new HashMap on every call, in paramNames order followed by "sign". Values are
	 * copied as the strings currently held, so an unset sevenIncome, for example, maps to null.
	 */
	public Map<String, String> getMap() {
		map = new HashMap<String, String>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("retCode", getRetCode());
		map.put("yestProfit", getYestProfit());
		map.put("sumProfit", getSumProfit());
		map.put("sevenIncome", getSevenIncome());
		map.put("millionOfIncome", getMillionOfIncome());
		map.put("preProfit", getPreProfit());
		map.put("bankProfit", getBankProfit());
		map.put("totalProfit", getTotalProfit());
		map.put("sign", getSign());
		return map;
	}

}
