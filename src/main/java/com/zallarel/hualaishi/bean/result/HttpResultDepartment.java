/*
 * Holds one department record: ids, a code, a name, several leader ids and names, the depPay
 * fields, a parent id and name, a type object, a count and flag texts. Every field has a plain
 * getter and setter, and no value is checked, converted or linked to another, so related fields
 * such as fdepId and fdepName can disagree if set separately.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultDepartment  implements Serializable{
    /**
     * A fixed UID of 1 keeps serialized forms readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String depId; //部门ID
    private String depCode; //部门代码
    private String compId; //公司ID
    private String depName; //部门名称
    /**
     * depLeader, depZdleader, depLeadname, depZdleadname and depZdsuperleadname are five
     * independent texts; setting an id does not update any name.
     */
    private String depLeader;
    private String depZdleader;         //部门负责人id
    private String depLeadname          ;
    /**
     * fdepId and parentDepartment are separate fields with separate accessors; nothing here keeps
     * them in step.
     */
    private String fdepId;
    private String depZdsuperleadname;
    private String depZdleadname;
    private String fdepName;
    /**
     * The only field not typed String; for serialization to succeed, the object stored here must
     * itself be Serializable.
     */
    private HttpResultEmployeeInfoEmpSex orgType; //部门类型
    private String sendDeptId; //部门是否是配货部门
    /**
     * Held as text, so comparing or summing counts needs parsing first; "10" sorts before "9" as a
     * String.
     */
    private String			  	depNumber               ;//人数
    /**
     * The three depPay fields are set one by one and are not checked against each other.
     */
    private String              depPayUserId;
    private String              depPayUser;
    private String              depPayUserName;

    private String              depDuduNum;
    /**
     * Flag kept as text, so callers must agree on its values; the accessor is getDelete, not a
     * boolean is-form.
     */
    private String  delete;
    /**
     * Its getter is getIsBusiness, since the field is a String rather than a boolean.
     */
    private String  isBusiness;
    private String  parentDepartment;

    public String getDepLeadname() {
        return depLeadname;
    }

    public void setDepLeadname(String depLeadname) {
        this.depLeadname = depLeadname;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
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

    public String getDepZdsuperleadname() {
        return depZdsuperleadname;
    }

    public void setDepZdsuperleadname(String depZdsuperleadname) {
        this.depZdsuperleadname = depZdsuperleadname;
    }

    public String getDepZdleadname() {
        return depZdleadname;
    }

    public void setDepZdleadname(String depZdleadname) {
        this.depZdleadname = depZdleadname;
    }

    public String getFdepName() {
        return fdepName;
    }

    public void setFdepName(String fdepName) {
        this.fdepName = fdepName;
    }

    public HttpResultEmployeeInfoEmpSex getOrgType() {
        return orgType;
    }

    public void setOrgType(HttpResultEmployeeInfoEmpSex orgType) {
        this.orgType = orgType;
    }

    public String getSendDeptId() {
        return sendDeptId;
    }

    public void setSendDeptId(String sendDeptId) {
        this.sendDeptId = sendDeptId;
    }

    /**
     * Static accessor for the fixed UID; it does not depend on any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getDepPayUserId() {
        return depPayUserId;
    }

    public void setDepPayUserId(String depPayUserId) {
        this.depPayUserId = depPayUserId;
    }

    public String getDepDuduNum() {
        return depDuduNum;
    }

    public void setDepDuduNum(String depDuduNum) {
        this.depDuduNum = depDuduNum;
    }

    public String getDepPayUser() {
        return depPayUser;
    }

    public void setDepPayUser(String depPayUser) {
        this.depPayUser = depPayUser;
    }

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

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public String getIsBusiness() {
        return isBusiness;
    }

    public void setIsBusiness(String isBusiness) {
        this.isBusiness = isBusiness;
    }

    public String getParentDepartment() {
        return parentDepartment;
    }

    public void setParentDepartment(String parentDepartment) {
        this.parentDepartment = parentDepartment;
    }
}
