/*
 * Holds one scheduling location, an int id and its name, as stored in the local place table.
 */
package com.zallarel.hualaishi.bean.request;

/**
 * 排班地点, 存于本地表 tab_place
 */
public class HttpPaiBanPlace {

	private int id;// 地点id
	private String name;// 地点名称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
