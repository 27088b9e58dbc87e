/*
 * Holds the name of the post an employee holds; the class is Serializable, so it can travel with
 * an employee record.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**
 * 人员的岗位
 */
public class HttpResultEmployeePost implements Serializable {

	private static final long serialVersionUID = 1L;

	private String postName;// 岗位名称

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}
}
