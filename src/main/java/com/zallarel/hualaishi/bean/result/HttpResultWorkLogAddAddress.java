/*
 * Holds the name of the address located for a work log.
 */
package com.zallarel.hualaishi.bean.result;

/**
 * 工作日志定位地址
 */
public class HttpResultWorkLogAddAddress {

	private String addrName;// 地址名称

	public String getAddrName() {
		return addrName;
	}

	public void setAddrName(String addrName) {
		this.addrName = addrName;
	}
}
