/*
 * Holds one function menu item loaded from or saved to the local table: its name, its icon
 * resource id kept as a numeric string, an explanation and a display flag, each read and written
 * through plain getters and setters.
 */
package com.zallarel.hualaishi.bean.request;

/**
 * 功能菜单项(首页和功能页的格子), 存于本地表 tab_fanction
 */
public class AddFanction {

	private String name;// 名称
	private String imgId;// 图标资源id(数字字符串)
	private String explain;// 说明
	private String flag;// 显示标志

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
