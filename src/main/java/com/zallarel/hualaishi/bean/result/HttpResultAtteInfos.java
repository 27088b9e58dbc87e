/*
 * Groups two lists from one attendance response: record groups and address statuses. Both start
 * null and are stored and returned by reference.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;
import java.util.List;

public class HttpResultAtteInfos implements Serializable {

	private static final long serialVersionUID = 6888817183756672272L;
	private List<HttpResultRecordGroup> record_group_list;
	/**
	 * Items compare by address_id only, so contains or remove on this list match any entry with
	 * the same id.
	 */
	private List<HttpResultAddrRecordStatusPojo> addr_status_list;

	public List<HttpResultAddrRecordStatusPojo> getAddr_status_list() {
		return addr_status_list;
	}

	public void setAddr_status_list(
			List<HttpResultAddrRecordStatusPojo> addr_status_list) {
		this.addr_status_list = addr_status_list;
	}

	public List<HttpResultRecordGroup> getRecord_group_list() {
		return record_group_list;
	}

	public void setRecord_group_list(
			List<HttpResultRecordGroup> record_group_list) {
		this.record_group_list = record_group_list;
	}

}
