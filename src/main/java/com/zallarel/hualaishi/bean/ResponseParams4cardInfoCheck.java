/*
 * Holds a bank-card and real-name check response: withdrawal name, bank and account, certificate
 * type and number, state and its text, apply time, page count, a list of BankCardInfo and two
 * remaining-count values. It also carries the inherited seq, funCode, retCode and sign. Each
 * @SerializedName key equals its field name, so Gson binds each field to the JSON key spelled the
 * same way. getParamNames and getMap expose only taccountId and the two count values with the
 * inherited ones; the other fields are read through getters or seen in toString.
 */
package com.zallarel.hualaishi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResponseParams4cardInfoCheck extends BaseResponseParams {

    @SerializedName("drawName")
    private String drawName;
    @SerializedName("pageCount")
    private String pageCount;
    @SerializedName("taccountId")
    private String taccountId;
    @SerializedName("stateStr")
    private String stateStr;
    @SerializedName("state")
    private String state;
    @SerializedName("applyTime")
    private String applyTime;
    @SerializedName("certType")
    private String certType;
    @SerializedName("bankAccount")
    private String bankAccount;
    @SerializedName("certNo")
    private String certNo;
    @SerializedName("bankName")
    private String bankName;
    @SerializedName("tmerDrawId")
    private String tmerDrawId;
    /**
     * Declared as ArrayList rather than List, so the getter and setter tie callers to that
     * concrete type; Gson creates an ArrayList for it.
     */
    @SerializedName("bankList")
    private ArrayList<BankCardInfo> bankList;
    /**
     * canRealNameNum and canAddBankNum are kept as strings, so any arithmetic on them needs
     * parsing by the caller.
     */
    @SerializedName("canRealNameNum")
    private String canRealNameNum;
    @SerializedName("canAddBankNum")
    private String canAddBankNum;

    /**
     * Six names in order; getMap adds "sign" as a seventh key that this array does not list.
     */
    private String[] paramNames = {"seq", "funCode", "retCode","taccountId","canRealNameNum","canAddBankNum"};

    public String[] getParamNames() {
        return paramNames;
    }

    /**
     * Builds a new local map on each call, so nothing is cached on the object; unset values go in
     * as null.
     */
    public Map<String, String> getMap() {
            Map<String, String> map = new HashMap<>();
        map.put("seq",getSeq());
        map.put("funCode",getFunCode());
        map.put("retCode",getRetCode());
        map.put("taccountId",getTaccountId());
        map.put("canRealNameNum",getCanRealNameNum());
        map.put("canAddBankNum",getCanAddBankNum());
        map.put("sign",getSign());
        return  map;
    }

    public String getTaccountId() {
        return taccountId;
    }

    public void setTaccountId(String taccountId) {
        this.taccountId = taccountId;
    }

    public String getCanRealNameNum() {
        return canRealNameNum;
    }

    public void setCanRealNameNum(String canRealNameNum) {
        this.canRealNameNum = canRealNameNum;
    }

    public String getTmerDrawId() {
        return tmerDrawId;
    }

    public void setTmerDrawId(String tmerDrawId) {
        this.tmerDrawId = tmerDrawId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getDrawName() {
        return drawName;
    }

    public void setDrawName(String drawName) {
        this.drawName = drawName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show in this object.
     */
    public ArrayList<BankCardInfo> getBankList() {
        return bankList;
    }

    public void setBankList(ArrayList<BankCardInfo> bankList) {
        this.bankList = bankList;
    }

    public String getCanAddBankNum() {
        return canAddBankNum;
    }

    public void setCanAddBankNum(String canAddBankNum) {
        this.canAddBankNum = canAddBankNum;
    }

    /**
     * Prints taccountId, the two count values and the card and certificate fields, then bankList
     * through ArrayList.toString, which prints each BankCardInfo with its own toString. The
     * inherited seq, funCode, retCode and sign are not included, and null fields print as null.
     */
    @Override
    public String toString() {
        return "ResponseParams4cardInfoCheck{" +
                "taccountId='" + taccountId + '\'' +
                ", canRealNameNum='" + canRealNameNum + '\'' +
                ", canAddBankNum='" + canAddBankNum + '\'' +
                ", tmerDrawId='" + tmerDrawId + '\'' +
                ", bankName='" + bankName + '\'' +
                ", drawName='" + drawName + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", certType='" + certType + '\'' +
                ", certNo='" + certNo + '\'' +
                ", state='" + state + '\'' +
                ", stateStr='" + stateStr + '\'' +
                ", applyTime='" + applyTime + '\'' +
                ", pageCount='" + pageCount + '\'' +
                ", bankList=" + bankList +
                '}';
    }
}
