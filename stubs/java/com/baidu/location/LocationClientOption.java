// Stand-in for the Baidu location SDK (not served by any registry): options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;

	/** The stand-in device has a single source, the position the run sets: nothing to switch on. */
	public void setOpenGps(boolean openGps) {
	}

	/** The position the run sets is reported as given, whatever coordinate type is asked for. */
	public void setCoorType(String coorType) {
	}

	/** 定位间隔(毫秒)；小于1000时只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
