/*
 * Holds one employee's id, number, name and status text, each set through its own setter.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**
 * 员工的类
 */

public class HttpResultEmployee implements Serializable{
    /**
     * A fixed UID of 1 keeps serialized forms readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String  empId;//员工iId
    private String  eaId;//员工的工号
    private String  empName;//员工的姓名
    /**
     * Status is a String, so callers compare it with equals rather than with ==.
     */
    private String  applyStatus            ;//员工的请卖状态

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getEaId() {
        return eaId;
    }

    public void setEaId(String eaId) {
        this.eaId = eaId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

}
