/*
 * Holds a login response: account id, user name, merchant user id, a state and an optional signing
 * page, plus the inherited seq, funCode, retCode and sign. paramNames and getMap cover only the
 * first three of these, together with the inherited values; state and signResult can be read only
 * through their getters.
 */
package com.zallarel.hualaishi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ResponseParams4UserLogin extends BaseResponseParams {

    @SerializedName("taccountId")
    private String taccountId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("userId")
    private String userId;
    @SerializedName("state")
    private String state;
    @SerializedName("signResult")
    private String signResult;// 签约协议页面(html),不为空时展示
    /**
     * 账户ID	taccountId
     * 用户名	userName
     * 商户用户号	userId
     */
    private String[] paramNames = {"seq", "funCode", "retCode", "taccountId", "userName", "userId"};
    private Map<String, String> map = null;

    public String getTaccountId() {
        return taccountId;
    }

    public void setTaccountId(String taccountId) {
        this.taccountId = taccountId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSignResult() {
        return signResult;
    }

    public String[] getParamNames() {
        return paramNames;
    }

    /**
     * Replaces map with a new HashMap of seven entries: the six names in paramNames plus sign.
     */
    public Map<String, String> getMap() {
        map = new HashMap<>();
        map.put("seq", getSeq());
        map.put("funCode", getFunCode());
        map.put("retCode", getRetCode());
        map.put("taccountId", getTaccountId());
        map.put("userName", getUserName());
        map.put("userId", getUserId());
        map.put("sign", getSign());

        return map;
    }
}
