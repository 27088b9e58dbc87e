/*
 * Carries the common header fields plus pcid and flattens them into a seven-key string map through
 * getMap. paramNames gives those same keys in a fixed order.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestParams4GetMsgPay extends BaseRequestParams {

    private String pcid;
    private transient String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "pcid"};
    private transient Map<String, String> map = null;

    public String getPcid() {
        return pcid;
    }

    public void setPcid(String pcid) {
        this.pcid = pcid;
    }


    public String[] getParamNames() {
        return paramNames;
    }

    /**
     * A new HashMap is made on every call, and a pcid never set stays a null value under the
     * "pcid" key.
     */
    public Map<String, String> getMap() {
        map = new HashMap<>();
        map.put("seq", getSeq());
        map.put("funCode", getFunCode());
        map.put("IMEI", getIMEI());
        map.put("MAC", getMAC());
        map.put("IP", getIP());
        map.put("mobKey", getMobKey());
        map.put("pcid", getPcid());
        return map;
    }
}
