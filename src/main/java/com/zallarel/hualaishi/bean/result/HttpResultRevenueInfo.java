/*
 * Carries one record as twelve String fields: department name and code, busDate, reporter and
 * submitter names and phones, addDate, submitTime, an amount, a type and a completion state. Each
 * field has a getter and a setter with no checks. Dates and the amount arrive as unparsed text,
 * and any field may be null.
 */
package com.zallarel.hualaishi.bean.result;

/**
 * This class does not implement Serializable, unlike several neighbouring result classes, so
 * ObjectOutputStream cannot write it as it stands.
 */
public class HttpResultRevenueInfo {

    private String depName;
    private String depCode;
    private String busDate;
    private String busReportName;
    private String busReportPhone;
    private String addDate;
    private String submitterName;
    private String submitterPhone;
    private String submitTime;
    private String busMoney;
    private String busType;


    // 合同完成表类型   0不完成  1完成
    private String collState;


    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public String getBusDate() {
        return busDate;
    }

    public void setBusDate(String busDate) {
        this.busDate = busDate;
    }

    public String getBusReportName() {
        return busReportName;
    }

    public void setBusReportName(String busReportName) {
        this.busReportName = busReportName;
    }

    public String getBusReportPhone() {
        return busReportPhone;
    }

    public void setBusReportPhone(String busReportPhone) {
        this.busReportPhone = busReportPhone;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getSubmitterName() {
        return submitterName;
    }

    public void setSubmitterName(String submitterName) {
        this.submitterName = submitterName;
    }

    public String getSubmitterPhone() {
        return submitterPhone;
    }

    public void setSubmitterPhone(String submitterPhone) {
        this.submitterPhone = submitterPhone;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * The amount is held as text. Converting it, for example with new BigDecimal, throws
     * NumberFormatException when the string is not a valid number.
     */
    public String getBusMoney() {
        return busMoney;
    }

    public void setBusMoney(String busMoney) {
        this.busMoney = busMoney;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    /**
     * Returns the raw state text. Nothing here limits it to the values noted on the field, so
     * other strings or null pass through unchanged.
     */
    public String getCollState() {
        return collState;
    }

    public void setCollState(String collState) {
        this.collState = collState;
    }
}
