// Stand-in for the Baidu geocoding service (not served by any registry): result of a reverse
// geocode, the address text of a point.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

	private final String address;

	ReverseGeoCodeResult(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
