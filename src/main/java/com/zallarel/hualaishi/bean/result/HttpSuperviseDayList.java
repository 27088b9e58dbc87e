/*
 * Holds one store that is scheduled for inspection on a chosen calendar day: the inspection id and
 * the store name.
 */
package com.zallarel.hualaishi.bean.result;

/**
 * 巡店日历某天的门店
 */
public class HttpSuperviseDayList {

	private String esId;// 巡店id
	private String addrName;// 门店名称

	public String getEsId() {
		return esId;
	}

	public void setEsId(String esId) {
		this.esId = esId;
	}

	public String getAddrName() {
		return addrName;
	}

	public void setAddrName(String addrName) {
		this.addrName = addrName;
	}
}
