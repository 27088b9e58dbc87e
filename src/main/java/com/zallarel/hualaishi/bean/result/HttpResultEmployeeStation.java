/*
 * Holds one selectable post as an id and name pair, so that a list can show the name while code
 * keeps the id.
 */
package com.zallarel.hualaishi.bean.result;

/**
 * 岗位
 */
public class HttpResultEmployeeStation {

	private String postId;// 岗位id
	private String postName;// 岗位名称

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}
}
