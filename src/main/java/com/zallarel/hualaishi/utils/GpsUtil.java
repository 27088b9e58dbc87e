/*
 * Computes the great-circle distance in metres between two LatLng points with the haversine
 * formula on a spherical Earth.
 */
package com.zallarel.hualaishi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * 两点间距离。
 */
public class GpsUtil {

	/** 地球平均半径（米） */
	private static final double EARTH_RADIUS = 6371000;

	/** 两个经纬度点之间的大圆距离（半正矢公式），单位米 */
	public static double getDistance(LatLng start, LatLng end) {
		double lat1 = Math.toRadians(start.latitude);
		double lat2 = Math.toRadians(end.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(end.longitude - start.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Clamping sqrt(a) at 1 keeps asin in its domain when rounding pushes a slightly above 1
		// for nearly opposite points.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
