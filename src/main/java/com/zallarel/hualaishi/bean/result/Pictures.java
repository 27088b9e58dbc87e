/*
 * Holds one product picture by its path; it is Serializable, so it can be serialized with the
 * product that owns it.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**
 * 商品图片
 */
public class Pictures implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;// 图片路径

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
