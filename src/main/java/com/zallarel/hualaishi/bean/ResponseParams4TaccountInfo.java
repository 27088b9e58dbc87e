/*
 * Holds an account-balance response: frozen amount, balance, cash balance and a limit count, all
 * as strings, along with the inherited seq, funCode, retCode and sign. getParamNames lists the
 * seven names in order, and getMap copies the same values, plus sign, into a map under those
 * names.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class ResponseParams4TaccountInfo extends BaseResponseParams {
    private String freezeAmt;
    private String balance;
    private String balanceCash;
    private String limitNum;

    /**
     * Transient, so Java serialization, and Gson by default, leave these helper fields out of the
     * data.
     */
    private transient String[] paramNames = {"seq", "funCode", "retCode", "freezeAmt", "balance", "balanceCash", "limitNum"};
    private transient Map<String, String> map = null;

    public String getFreezeAmt() {
        return freezeAmt;
    }

    public void setFreezeAmt(String freezeAmt) {
        this.freezeAmt = freezeAmt;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalanceCash() {
        return balanceCash;
    }

    public void setBalanceCash(String balanceCash) {
        this.balanceCash = balanceCash;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    public String[] getParamNames() {
        return paramNames;
    }

    /**
     * Each call replaces map with a new eight-entry HashMap; absent values stay as null entries.
     */
    public Map<String, String> getMap() {
        map = new HashMap<>();
        map.put("seq", getSeq());
        map.put("funCode", getFunCode());
        map.put("retCode", getRetCode());
        map.put("freezeAmt", getFreezeAmt());
        map.put("balance", getBalance());
        map.put("balanceCash", getBalanceCash());
        map.put("limitNum", getLimitNum());
        map.put("sign", getSign());
        return map;
    }


}
