/*
 * Carries one goods item as a mutable bean. The id and type fields are Long, most others are
 * String, and one field points to a Pictures object. Each field has only a getter and a setter,
 * with no validation or defaults, so any field stays null until its setter runs.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**
 * Declares Serializable without a serialVersionUID, so the runtime derives one from the class
 * structure, and any added, removed or retyped member changes it.
 */
public class HttpResultOrderMatergood implements Serializable{

	private Long mgId;
	private String mgName;
	private Long mgTypeid;
	private Long materId;
	private String mgCode;
	private Long mgSpecs;
	private String mgFile;
	private String mgSpecsnote;
	/**
	 * Serializing an instance also writes this object, which throws NotSerializableException if it
	 * is non-null and its class does not implement Serializable.
	 */
	private Pictures pictures;
	private String mgUnit;
	private String orderMater;
	private String orderNum;
	/**
	 * Stored as text rather than boolean, so it holds whatever string the setter received, and it
	 * is null before that.
	 */
	private String isChecked;
	private String picturesPath;

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

	public void setMgId(Long mgId) {
	    this.mgId = mgId;
	}
	public Long getMgId() {
	    return mgId;
	}

	public void setMgName(String mgName) {
	    this.mgName = mgName;
	}
	public String getMgName() {
	    return mgName;
	}

	public void setMgTypeid(Long mgTypeid) {
	    this.mgTypeid = mgTypeid;
	}
	public Long getMgTypeid() {
	    return mgTypeid;
	}

	public void setMaterId(Long materId) {
	    this.materId = materId;
	}
	public Long getMaterId() {
	    return materId;
	}

	public void setMgCode(String mgCode) {
	    this.mgCode = mgCode;
	}
	public String getMgCode() {
	    return mgCode;
	}

	public void setMgSpecs(Long mgSpecs) {
	    this.mgSpecs = mgSpecs;
	}
	public Long getMgSpecs() {
	    return mgSpecs;
	}

	public void setMgFile(String mgFile) {
	    this.mgFile = mgFile;
	}
	public String getMgFile() {
	    return mgFile;
	}

	public void setMgSpecsnote(String mgSpecsnote) {
	    this.mgSpecsnote = mgSpecsnote;
	}
	public String getMgSpecsnote() {
	    return mgSpecsnote;
	}


	public void setPictures(Pictures pictures) {
	    this.pictures = pictures;
	}
	public Pictures getPictures() {
	    return pictures;
	}

	public void setMgUnit(String mgUnit) {
	    this.mgUnit = mgUnit;
	}
	public String getMgUnit() {
	    return mgUnit;
	}

	public String getOrderMater() {
		return orderMater;
	}

	public void setOrderMater(String orderMater) {
		this.orderMater = orderMater;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getPicturesPath() {
		return picturesPath;
	}

	public void setPicturesPath(String picturesPath) {
		this.picturesPath = picturesPath;
	}
}
