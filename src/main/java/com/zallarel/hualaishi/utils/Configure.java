/*
 * Holds global flags as mutable static fields that any code can read or set.
 */
package com.zallarel.hualaishi.utils;

public class Configure {
	/**
	 * 数据库正在操作中
	 */
	public static boolean isDatabaseOprating = false;
	
	/**
	 * 是否定时发送
	 */
	public static boolean istimesend = false;
	
	

}
