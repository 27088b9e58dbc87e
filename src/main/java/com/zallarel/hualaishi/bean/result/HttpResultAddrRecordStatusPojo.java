/*
 * Holds the status of one address: its id, two flags, coordinates and a name. Identity rests on
 * address_id alone, which lets it act as a key in hash-based collections.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultAddrRecordStatusPojo implements Serializable {

	private static final long serialVersionUID = 9045047499574584255L;
	private Long address_id;
	/**
	 * Both flags start true and stay so until a setter changes them.
	 */
	private boolean start_status = true;
	private boolean end_status = true;
	private String longitude;
	private String latitude;
	private String addr_name;

	public Long getAddress_id() {
		return address_id;
	}

	public void setAddress_id(Long address_id) {
		this.address_id = address_id;
	}

	public boolean isStart_status() {
		return start_status;
	}

	public void setStart_status(boolean start_status) {
		this.start_status = start_status;
	}

	public boolean isEnd_status() {
		return end_status;
	}

	public void setEnd_status(boolean end_status) {
		this.end_status = end_status;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only address_id feeds the hash: a null id gives 31, and an id of 5L gives 31 + 5 = 36.
		result = prime * result
				+ ((address_id == null) ? 0 : address_id.hashCode());
		return result;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Needs an exact class match, so a subclass instance never equals this class.
		if (getClass() != obj.getClass())
			return false;
		HttpResultAddrRecordStatusPojo other = (HttpResultAddrRecordStatusPojo) obj;
		// Two null ids count as equal; flags, coordinates and name are ignored, so records
		// differing only there are equal.
		if (address_id == null) {
			if (other.address_id != null)
				return false;
		} else if (!address_id.equals(other.address_id))
			return false;
		return true;
	}

	public String getAddr_name() {
		return addr_name;
	}

	public void setAddr_name(String addr_name) {
		this.addr_name = addr_name;
	}

}
