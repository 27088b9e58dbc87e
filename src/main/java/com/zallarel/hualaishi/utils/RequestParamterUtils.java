/*
 * Builds the timestamp and device identifier sent with each request. The identifier falls back
 * step by step, so the result is never null or empty.
 */
package com.zallarel.hualaishi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

/**
 * 每个接口都带的公共参数：时间戳和设备号。
 */
public class RequestParamterUtils {

	/** 当前时间，格式 yyyyMMddHHmmss */
	public static String getTimestr() {
		// A new SimpleDateFormat is made per call because the class is not thread-safe; Locale.US
		// keeps the digits ASCII.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/**
	 * 设备 IMEI；取不到（没有电话模块或没给 READ_PHONE_STATE 权限）就用 ANDROID_ID，
	 * 再取不到用 15 个 0。
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			// A denied permission is treated like a missing identifier and falls through to
			// ANDROID_ID.
			imei = null;
		}
		if (imei == null || imei.length() == 0) {
			imei = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		}
		if (imei == null || imei.length() == 0) {
			imei = "000000000000000";
		}
		return imei;
	}
}
