// Stand-in for the Baidu map SDK (not served by any registry): how "my location" is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	/** NORMAL: 显示位置，地图不跟随 */
	public enum LocationMode {
		NORMAL
	}

	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	/** customMarker 为 null 时画默认的蓝点 */
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
			BitmapDescriptor customMarker) {
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
