/*
 * Holds the user-info response: user id, balance, last login time and ksn, along with the
 * inherited seq, funCode, retCode and sign. getParamNames gives the field names in a fixed order,
 * and getMap puts the same values, plus sign, into a map under those names.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class ResponseParams4GetUserInfo extends BaseResponseParams {
    private String userId;
    private String balance;
    private String lastLoginTime;
    private String ksn;

    /**
     * Seven names in a fixed order; "sign" is not among them, although getMap adds it as an eighth
     * key.
     */
    private String[] paramNames = {"seq","funCode","retCode","userId","balance","lastLoginTime","ksn"};
    private Map<String, String> map = null ;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String[] getParamNames() {
        return paramNames;
    }


    /**
     * Each call builds a fresh HashMap and stores it in map, replacing the previous one; unset
     * fields go in as null values, which HashMap accepts.
     */
    public Map<String, String> getMap() {
        map = new HashMap<>();
        map.put("seq",getSeq());
        map.put("funCode",getFunCode());
        map.put("retCode",getRetCode());
        map.put("userId",getUserId());
        map.put("balance",getBalance());
        map.put("lastLoginTime",getLastLoginTime());
        map.put("ksn",getKsn());
        map.put("sign",getSign());
        return map;
    }
}
