/*
 * Carries a userId with the shared header fields, including funCodeType. getMap fills a fresh
 * HashMap with all eight, and paramNames names them in a stable order for callers that need one.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestParams4GetUserInfo extends BaseRequestParams {
    private String userId;

    private transient String[] paramNames = {"seq", "funCode", "funCodeType", "IMEI", "MAC", "IP", "mobKey","userId"};
    private transient Map<String, String> map = null;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String[] getParamNames() {
        return paramNames;
    }

    /**
     * The put order here differs from paramNames, which changes nothing, because HashMap iteration
     * order is unspecified anyway.
     */
    public Map<String, String> getMap() {
        map = new HashMap<>();
        map.put("seq", getSeq());
        map.put("funCode", getFunCode());
        map.put("IMEI", getIMEI());
        map.put("MAC", getMAC());
        map.put("IP", getIP());
        map.put("mobKey", getMobKey());
        map.put("userId", getUserId());
        map.put("funCodeType", getFunCodeType());
        return map;
    }
}
