/*
 * Holds one employee record, including the fields of an application for a post, as plain fields
 * with one getter and one setter each. Other code fills it from a response and reads it back. None
 * of the methods checks or converts anything: each getter returns exactly what its setter stored,
 * and a field that was never set reads as null. Sex, employee type, pay mode, application status
 * and department all use the HttpResultEmployeeInfoEmpSex type. The remaining values, including
 * dates, amounts and flags, are kept as text. Because the class is Serializable, its set of fields
 * and its serialVersionUID are part of any stored or transferred form.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultEmployeeInfo implements Serializable {
	/**
	 * Java serialization compares this value when it reads an instance back, and the value stays 1
	 * until someone changes it by hand. Writing an instance also succeeds only if the objects held
	 * in the HttpResultEmployeeInfoEmpSex and HttpResultEmployeePost fields are themselves
	 * serializable.
	 */
	private static final long serialVersionUID = 1L;
	private String postId;  /*岗位id */
	private String applyEmpId;  /*申请人员id */
	private String compId;  /*公司id */
	/**
	 * Several coded fields share this type, so code that reads sex, type, pay mode, status or
	 * department gets an object of this type rather than a raw string code.
	 */
	private HttpResultEmployeeInfoEmpSex empSex;/*人员性别 */
	private String empWorktime;/*工作时间 */
	private String empPhone;/*电话 */
	private String idCard;    /*身份证号码 */
	private String urgentLinkName;/*紧急联系人 */
	private String urgentLinkPhone;/*紧急联系人电话 */
	private String homeAddress;/*家庭地址 */
	private String idCardFaImg;/*身份证图片正面 */
	private String idCardOppImg;/*身份证图片反面 */
	private String eduImg;  /*学历证明 */
	private String entryInfoImg;/*入职资料图片 */
	private String contractFirstImg;/*劳动合同第一页 */
	private String contractLastImg;/*劳动合同最后一页 */
	/**
	 * The 1 to 4 code table in this comment is not enforced anywhere in the class; whatever object
	 * is set is stored as is.
	 */
	private HttpResultEmployeeInfoEmpSex empType;    /*1（在编）2（实习）3（兼职）4（结构工） */
	/**
	 * Pay mode is held twice: here as an object, and in moneyType as a string with the same 0/1
	 * meaning. The two are independent fields, so setting one never updates the other.
	 */
	private HttpResultEmployeeInfoEmpSex salaryType;/*工资模式（0月结1日结） */
	private HttpResultEmployeeInfoEmpSex applyStatus;/*申请状态 */
	private String empName;/*人员名称 */
	private String eaId;/*人员考勤id */
	private String applyRemark;/*申请备注 */
	private String addDate;/*添加时间 */
	private String applyTime;/*申请时间 */
	private HttpResultEmployeeInfoEmpSex department;/*部门 */
	/**
	 * Amounts such as salary and postMoney are text, so any arithmetic on them must first parse
	 * the value and handle null or non-numeric content.
	 */
	private String salary;/*工资额 */
	private HttpResultEmployeePost post;/*岗位 */
	/**
	 * The department name also appears as depName further down. Each field has its own getter and
	 * setter and nothing keeps the two in step, so a reader must know which one the source fills.
	 */
	private String dep_name;/*部门名称 */
	private String isPayroll;/*是否做工资 */
	private String moneyType;/*工资类型  0：月薪，1：日薪 */
	private String postMoney;/*岗位工资 */
	private String subType;
	
	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getApplyEmpId() {
		return applyEmpId;
	}

	public void setApplyEmpId(String applyEmpId) {
		this.applyEmpId = applyEmpId;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public HttpResultEmployeeInfoEmpSex getEmpSex() {
		return empSex;
	}

	public void setEmpSex(HttpResultEmployeeInfoEmpSex empSex) {
		this.empSex = empSex;
	}

	public String getEmpWorktime() {
		return empWorktime;
	}

	public void setEmpWorktime(String empWorktime) {
		this.empWorktime = empWorktime;
	}

	public String getEmpPhone() {
		return empPhone;
	}

	public void setEmpPhone(String empPhone) {
		this.empPhone = empPhone;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getUrgentLinkName() {
		return urgentLinkName;
	}

	public void setUrgentLinkName(String urgentLinkName) {
		this.urgentLinkName = urgentLinkName;
	}

	public String getUrgentLinkPhone() {
		return urgentLinkPhone;
	}

	public void setUrgentLinkPhone(String urgentLinkPhone) {
		this.urgentLinkPhone = urgentLinkPhone;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public String getIdCardFaImg() {
		return idCardFaImg;
	}

	public void setIdCardFaImg(String idCardFaImg) {
		this.idCardFaImg = idCardFaImg;
	}

	public String getIdCardOppImg() {
		return idCardOppImg;
	}

	public void setIdCardOppImg(String idCardOppImg) {
		this.idCardOppImg = idCardOppImg;
	}

	public String getEduImg() {
		return eduImg;
	}

	public void setEduImg(String eduImg) {
		this.eduImg = eduImg;
	}

	public String getEntryInfoImg() {
		return entryInfoImg;
	}

	public void setEntryInfoImg(String entryInfoImg) {
		this.entryInfoImg = entryInfoImg;
	}

	public String getContractFirstImg() {
		return contractFirstImg;
	}

	public void setContractFirstImg(String contractFirstImg) {
		this.contractFirstImg = contractFirstImg;
	}

	public String getContractLastImg() {
		return contractLastImg;
	}

	public void setContractLastImg(String contractLastImg) {
		this.contractLastImg = contractLastImg;
	}

	public HttpResultEmployeeInfoEmpSex getEmpType() {
		return empType;
	}

	public void setEmpType(HttpResultEmployeeInfoEmpSex empType) {
		this.empType = empType;
	}

	public HttpResultEmployeeInfoEmpSex getSalaryType() {
		return salaryType;
	}

	public void setSalaryType(HttpResultEmployeeInfoEmpSex salaryType) {
		this.salaryType = salaryType;
	}

	public HttpResultEmployeeInfoEmpSex getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(HttpResultEmployeeInfoEmpSex applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getEaId() {
		return eaId;
	}

	public void setEaId(String eaId) {
		this.eaId = eaId;
	}

	public String getApplyRemark() {
		return applyRemark;
	}

	public void setApplyRemark(String applyRemark) {
		this.applyRemark = applyRemark;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public HttpResultEmployeeInfoEmpSex getDepartment() {
		return department;
	}

	public void setDepartment(HttpResultEmployeeInfoEmpSex department) {
		this.department = department;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public HttpResultEmployeePost getPost() {
		return post;
	}

	public void setPost(HttpResultEmployeePost post) {
		this.post = post;
	}
	
	/**
	 * Bean introspection reads this accessor pair as the property dep_name, which is separate from
	 * the depName property.
	 */
	public String getDep_name() {
		return dep_name;
	}

	public void setDep_name(String dep_name) {
		this.dep_name = dep_name;
	}

	public String getIsPayroll() {
		return isPayroll;
	}

	public void setIsPayroll(String isPayroll) {
		this.isPayroll = isPayroll;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getPostMoney() {
		return postMoney;
	}

	public void setPostMoney(String postMoney) {
		this.postMoney = postMoney;
	}

	/**
	 * These fields are declared after the first group of accessors, but they are part of the same
	 * object state and are serialized in the same way.
	 */
	private String depName;/*部门名称 */
	private String postName;/*岗位名称 */
	private String depId;/*部门id */
	private String userId;/*用户id */
	private String empFormaltime;/*转正时间 */
	private String roleName;/*角色名称 */
	private String edpList;/*部门岗位列表 */
	private String email;/*邮箱 */
	/**
	 * Employee state is a String here, while HttpResultEmployeeInfos holds it as
	 * HttpResultEmployeeInfoEmpSex, so copying it between the two classes needs a conversion.
	 */
	private String empState;// 员工状态   实习在编离职
	/**
	 * empId, applyEmpId and userId are separate fields, and nothing here derives one from another.
	 */
	private String empId;
	
	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmpFormaltime() {
		return empFormaltime;
	}

	public void setEmpFormaltime(String empFormaltime) {
		this.empFormaltime = empFormaltime;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getEdpList() {
		return edpList;
	}

	public void setEdpList(String edpList) {
		this.edpList = edpList;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}
	public String getEmpState() {
		return empState;
	}

	public void setEmpState(String empState) {
		this.empState = empState;
	}
}
