package com.zallarel.hualaishi.utils;

import java.util.Locale;

/**
 * 距离显示。
 */
public class ComparatorCustomer {

	/**
	 * 米数转成公里字符串，三位小数（精确到米），如 350 → "0.350km"。
	 * 调用方去掉 "km" 后用 Double.valueOf 再乘 1000，所以总是用 "." 作小数点、总是以 km 为单位。
	 */
	public static String getStrDistance(int metres) {
		// Locale.US keeps "." as the separator in every locale, so 1234 gives "1.234km" and -5
		// gives "-0.005km".
		return String.format(Locale.US, "%.3fkm", metres / 1000.0);
	}
}
