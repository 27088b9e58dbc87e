/*
 * Supplies the terminal fields of the request header: fixed codes for app type and OS, identifiers
 * read from the telephony, Wi-Fi and Build APIs, the first local IPv4 address, and a request
 * sequence number. Lookups that can fail or be denied return an empty string instead. Callers can
 * therefore put each result straight into a request without null checks.
 */
package com.zallarel.hualaishi.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 钱包请求公共头里的终端信息。取不到的项返回空串。
 */
public class InterfaceUtil {

	/**
	 * Shared by all calls in the process; AtomicInteger gives concurrent callers distinct counter
	 * values.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();

	/** 应用类型：1 = 手机客户端 */
	public static String getAppType() {
		return "1";
	}

	/** 应用版本号（versionName） */
	public static String getAppVersion(Context context) {
		String version = VersionCheck.getVerName(context);
		return version == null ? "" : version;
	}

	/** 操作系统：0 = Android（与版本升级接口的 osType 一致） */
	public static String getAppOs() {
		return "0";
	}

	/** IMEI，取不到时见 RequestParamterUtils.getImei */
	public static String getIMEI(Context context) {
		return RequestParamterUtils.getImei(context);
	}

	/** SIM 卡 IMSI */
	@SuppressWarnings("deprecation")
	public static String getIMSI(Context context) {
		// Without the phone-state permission the call throws SecurityException, which maps to an
		// empty string.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 设备序列号 */
	@SuppressWarnings("deprecation")
	public static String getDeviceSN(Context context) {
		return Build.SERIAL == null ? "" : Build.SERIAL;
	}

	/** 设备型号 */
	public static String getDeviceType() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	/** WLAN 网卡 MAC */
	public static String getMAC(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 本机第一个非回环 IPv4 地址 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			// Interfaces and addresses are walked in enumeration order. The first non-loopback
			// IPv4 address wins, and IPv6 addresses are skipped.
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addresses = nis.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 请求流水号：yyyyMMddHHmmssSSS 加 3 位序号 */
	public static String getSeq() {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
		// The counter is taken modulo 1000 and zero-padded to three digits, giving a 20-character
		// result. For example, the 1001st call ends in 001, so two calls in the same millisecond
		// differ unless they are exactly 1000 calls apart.
		return time + String.format(Locale.US, "%03d", SEQ.incrementAndGet() % 1000);
	}
}
