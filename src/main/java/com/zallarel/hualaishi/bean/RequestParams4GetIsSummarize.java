/*
 * Holds a request keyed by an account, with taccountIdAcc and amt as its own fields, and turns it
 * into a string map. getMap copies the inherited header fields and these two fields into a new
 * HashMap. paramNames lists the same ten keys in a fixed order, which the HashMap does not keep.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestParams4GetIsSummarize extends BaseRequestParams {

    private String taccountIdAcc;
    private String amt;

    /**
     * Being transient, this array and the map are left out of Java serialization of the bean.
     */
    private transient String[] paramNames = {"seq", "funCode", "funCodeType", "IMEI", "MAC", "IP", "mobKey","taccountId","taccountIdAcc","amt"};
    private transient Map<String, String> map = null;

    public String getTaccountIdAcc() {
        return taccountIdAcc;
    }

    public void setTaccountIdAcc(String taccountIdAcc) {
        this.taccountIdAcc = taccountIdAcc;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String[] getParamNames() {
        return paramNames;
    }

    public void setParamNames(String[] paramNames) {
        this.paramNames = paramNames;
    }

    /**
     * Each call builds a fresh map, so a map handed to setMap is replaced on the next getMap call.
     * Unset fields go in as null values.
     */
    public Map<String, String> getMap() {
        map = new HashMap<>();
        map.put("seq", getSeq());
        map.put("funCode", getFunCode());
        map.put("IMEI", getIMEI());
        map.put("MAC", getMAC());
        map.put("IP", getIP());
        map.put("mobKey", getMobKey());
        map.put("funCodeType", getFunCodeType());
        map.put("taccountId", getTaccountId());
        map.put("taccountIdAcc", getTaccountIdAcc());
        map.put("amt", getAmt());
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
