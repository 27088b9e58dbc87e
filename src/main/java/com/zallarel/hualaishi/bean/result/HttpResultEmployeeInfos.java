/*
 * Carries an employee's work details as plain fields with matching getters and setters, and serves
 * as the type of the employees field in HttpResultEmployeeJobInfo. It repeats most of the personal
 * and post fields of HttpResultEmployeeInfo. It has none of the application fields (applyEmpId,
 * applyStatus, applyTime, applyRemark), and it also lacks salaryType, salary, post, department,
 * eaId and dep_name. It types empState as HttpResultEmployeeInfoEmpSex instead of String. The
 * accessors store and return values unchanged with no checks, and a field that was never set reads
 * as null.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**员工工作信息**/
public class HttpResultEmployeeInfos implements Serializable{
	/**
	 * Java serialization writes every non-transient field. An instance therefore serializes only
	 * if the objects held in empSex, empType and empState are themselves serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**岗位id**/
	private String postId;
	/**公司id**/
	private String compId;
	/**人员性别**/
	private HttpResultEmployeeInfoEmpSex empSex;
	/**工作时间**/
	private String empWorktime;
	/**电话**/
	private String empPhone;
	/**身份证号码**/
	private String idCard;
	/**紧急联系人**/
	private String urgentLinkName;
	/**紧急联系人电话**/
	private String urgentLinkPhone;
	/**家庭地址**/
	private String homeAddress;
	/**身份证图片正面**/
	private String idCardFaImg;
	/**身份证图片反面**/
	private String idCardOppImg;
	/**学历证明**/
	private String eduImg;
	/**入职资料图片**/
	private String entryInfoImg;
	/**劳动合同第一页**/
	private String contractFirstImg;
	/**劳动合同最后一页**/
	private String contractLastImg;
	/**1（在编）2（实习）3（兼职）4（结构工）**/
	private HttpResultEmployeeInfoEmpSex empType;
	/**添加时间**/
	private String addDate;
	/**是否做工资**/
	private String isPayroll;
	/**岗位工资**/
	private String postMoney;
	/**部门名称**/
	private String depName;
	/**部门id**/
	private String depId;
	/**岗位名称**/
	private String postName;
	/**工资类型  0：月薪，1：日薪**/
	private String moneyType;
	/**用户id**/
	private String userId;
	/**转正时间**/
	private String empFormaltime;
	/**角色名称**/
	private String roleName;
	/**部门岗位列表**/
	private String edpList;
	/**邮箱**/
	private String email;
	/**
	 * This field is passed through as opaque text; the class gives it no meaning and applies no
	 * checks.
	 */
	private String subType;
	/**员工名称**/
	private String empName;
	/**
	 * With no applyEmpId in this class, empId and userId are the only identifiers available for
	 * mapping records to and from HttpResultEmployeeInfo.
	 */
	private String empId;// 员工id
	/**
	 * This field reads as null when it was never set, so callers that inspect its content must
	 * check for null first.
	 */
	private HttpResultEmployeeInfoEmpSex empState;// 员工状态   实习在编离职
	
	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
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

	/**
	 * The object is returned unchanged; the 1 to 4 codes described on the field are neither
	 * checked nor mapped here.
	 */
	public HttpResultEmployeeInfoEmpSex getEmpType() {
		return empType;
	}

	public void setEmpType(HttpResultEmployeeInfoEmpSex empType) {
		this.empType = empType;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	/**
	 * isPayroll is text rather than a boolean, so callers compare string values instead of testing
	 * a flag.
	 */
	public String getIsPayroll() {
		return isPayroll;
	}

	public void setIsPayroll(String isPayroll) {
		this.isPayroll = isPayroll;
	}

	/**
	 * postMoney is text; using it as a number requires parsing it and handling null or malformed
	 * values.
	 */
	public String getPostMoney() {
		return postMoney;
	}

	public void setPostMoney(String postMoney) {
		this.postMoney = postMoney;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	/**
	 * The 0 monthly / 1 daily code is carried as a string, for example "1" for daily pay, and
	 * other values are not rejected.
	 */
	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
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

	public HttpResultEmployeeInfoEmpSex getEmpState() {
		return empState;
	}

	public void setEmpState(HttpResultEmployeeInfoEmpSex empState) {
		this.empState = empState;
	}
}
