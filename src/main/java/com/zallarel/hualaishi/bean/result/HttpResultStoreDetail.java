/*
 * Describes one organisation unit as seventeen String fields. They cover ids, codes and names for
 * the unit, its superior unit, its leaders and its payer, plus a phone, orgType, compId and
 * sendDeptId. Every field has a plain getter and setter with no checks, so values go in and come
 * out as given, null included. The class also exposes its serialization version through a static
 * getter.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultStoreDetail implements Serializable{
	/**
	 * Fixed serialization version of 1, which getSerialversionuid returns. Changing it breaks
	 * loading of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Held as a String, so leading zeros and separators in the number are kept exactly as given.
	 */
	private String depNumber;//电话
	private String depPayUserName;//缴款人
	private String fdepName;//班组直属上级组织名称
	private String depCode;//组织code 
	private String depName;// 组织名称
	private String depLeadname; //  组织领导名称
	/**
	 * Name and id fields, such as this one and depZdleader, are set independently. No setter
	 * updates a counterpart field, so they can drift apart.
	 */
	private String depZdleadname;
    private String depZdsuperleadname;	
    private String depId;
    private String compId;
    private String depLeader; 
    private String depZdleader; 
    private String fdepId;   
    private String depZdsuperleader;
    /**
     * Stored as text, not boolean, so the value is whatever string the setter received.
     */
    private String orgType;    //是否是资源组织号
    private String sendDeptId; //指定卖场所属公司
    private String depPayUserId;  //缴款人ID
    

    
	public String getDepPayUserName() {
		return depPayUserName;
	}

	public void setDepPayUserName(String depPayUserName) {
		this.depPayUserName = depPayUserName;
	}

	public String getDepNumber() {
		return depNumber;
	}

	public void setDepNumber(String depNumber) {
		this.depNumber = depNumber;
	}

	public String getFdepName() {
		return fdepName;
	}

	public void setFdepName(String fdepName) {
		this.fdepName = fdepName;
	}

	public String getDepCode() {
		return depCode;
	}

	public void setDepCode(String depCode) {
		this.depCode = depCode;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getDepLeadname() {
		return depLeadname;
	}

	public void setDepLeadname(String depLeadname) {
		this.depLeadname = depLeadname;
	}

	public String getDepZdleadname() {
		return depZdleadname;
	}

	public void setDepZdleadname(String depZdleadname) {
		this.depZdleadname = depZdleadname;
	}

	public String getDepZdsuperleadname() {
		return depZdsuperleadname;
	}

	public void setDepZdsuperleadname(String depZdsuperleadname) {
		this.depZdsuperleadname = depZdsuperleadname;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getDepLeader() {
		return depLeader;
	}

	public void setDepLeader(String depLeader) {
		this.depLeader = depLeader;
	}

	public String getDepZdleader() {
		return depZdleader;
	}

	public void setDepZdleader(String depZdleader) {
		this.depZdleader = depZdleader;
	}

	public String getFdepId() {
		return fdepId;
	}

	public void setFdepId(String fdepId) {
		this.fdepId = fdepId;
	}

	public String getDepZdsuperleader() {
		return depZdsuperleader;
	}

	public void setDepZdsuperleader(String depZdsuperleader) {
		this.depZdsuperleader = depZdsuperleader;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getSendDeptId() {
		return sendDeptId;
	}

	public void setSendDeptId(String sendDeptId) {
		this.sendDeptId = sendDeptId;
	}

	public String getDepPayUserId() {
		return depPayUserId;
	}

	public void setDepPayUserId(String depPayUserId) {
		this.depPayUserId = depPayUserId;
	}

	/**
	 * Static, so it is called on the class rather than an instance, and it always returns the
	 * constant 1 declared above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
}
