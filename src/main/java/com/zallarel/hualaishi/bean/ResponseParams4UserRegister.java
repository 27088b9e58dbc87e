/*
 * Holds a registration response whose one extra value is the account id, alongside the inherited
 * seq, funCode, retCode and sign. getMap lays these out under the names in paramNames, plus sign.
 */
package com.zallarel.hualaishi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ResponseParams4UserRegister extends BaseResponseParams {

    private String[] paramNames = {"seq", "funCode", "retCode", "taccountId"};
    private Map<String, String> map = null;

    @SerializedName("taccountId")
    private String taccountId;

    public String[] getParamNames() {
        return paramNames;
    }

    public String getTaccountId() {
        return taccountId;
    }

    public void setTaccountId(String taccountId) {
        this.taccountId = taccountId;
    }

    /**
     * HashMap keeps no insertion order, so putting sign before taccountId does not change the
     * result.
     */
    public Map<String, String> getMap() {
        map = new HashMap<>();
        map.put("seq", getSeq());
        map.put("funCode", getFunCode());
        map.put("retCode", getRetCode());
        map.put("sign", getSign());
        map.put("taccountId", getTaccountId());

        return map;
    }
}
