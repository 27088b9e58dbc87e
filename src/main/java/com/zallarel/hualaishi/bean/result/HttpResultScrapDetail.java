/*
 * Holds one product line of a scrap or sales record: product id, name, quantity, unit, note,
 * product picture, a separately taken photo and a date-time string. The quantity and date are
 * strings, so arithmetic or date sorting has to parse them first.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**
 * 报损/销售的商品明细
 */
public class HttpResultScrapDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 商品id
	private String name;// 商品名称
	private String num;// 数量
	private String unit;// 单位
	private String note;// 备注
	/**
	 * Two separate pictures are kept: pic is the product's own image and photopic is the photo
	 * taken for this line.
	 */
	private String pic;// 商品图片
	private String photopic;// 拍照图片
	private String date;// 日期 yyyy-MM-dd HH:mm:ss

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPhotopic() {
		return photopic;
	}

	public void setPhotopic(String photopic) {
		this.photopic = photopic;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
