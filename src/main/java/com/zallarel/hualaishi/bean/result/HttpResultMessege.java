/*
 * Holds the four text parts of a message, which the constructor sets together and setters can
 * change later.
 */
package com.zallarel.hualaishi.bean.result;

public class HttpResultMessege {
	/**
	 * These fields have package access, so classes in this package can read and write them
	 * directly without the accessors.
	 */
	String content;
	String title;
	String transmissionContent;
	String orderIds;

	/**
	 * As the only constructor, it requires all four values at creation time; none of them is
	 * checked, so nulls are stored as given.
	 */
	public HttpResultMessege(String content, String title,
			String transmissionContent, String orderIds) {
		super();
		this.content = content;
		this.title = title;
		this.transmissionContent = transmissionContent;
		this.orderIds = orderIds;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTransmissionContent() {
		return transmissionContent;
	}

	public void setTransmissionContent(String transmissionContent) {
		this.transmissionContent = transmissionContent;
	}

	public String getOrderIds() {
		return orderIds;
	}

	public void setOrderIds(String orderIds) {
		this.orderIds = orderIds;
	}

}
