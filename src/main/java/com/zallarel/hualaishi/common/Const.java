package com.zallarel.hualaishi.common;

/**
 * 钱包的全局状态。
 */
public class Const {
	/** 钱包是否已登录（MyWalletLoginActivity 登录成功后置 true） */
	public static boolean IS_LOGIN = false;
	/** 最近一次钱包登录请求里的密码（RequestParamesUtil.getUserLoginBean 写入） */
	public static String PAY_PWD;
}
