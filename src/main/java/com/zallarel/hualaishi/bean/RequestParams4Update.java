/*
 * Version check request that adds system type and user type to the shared fields. Per its field
 * comment, osType "0" marks Android. Both fields stay null until set.
 */
package com.zallarel.hualaishi.bean;

/**
 * 版本升级请求参数
 */
public class RequestParams4Update extends BaseRequestParams {

	private String osType;// 系统类型 0 android
	private String userType;// 用户类型

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
