/*
 * Holds a transaction-query response with a balance and a remaining query count, alongside the
 * inherited seq, funCode, retCode and sign.
 */
package com.zallarel.hualaishi.bean;

import java.util.HashMap;
import java.util.Map;

public class ResponseParams4TranInfo extends BaseResponseParams {

    /**
     * balance	账户余额
     * leftCnt	剩余查询次数
     */
    private String balance;
    private String leftCnt;

    private String[] paramNames = {"seq", "funCode", "retCode", "balance", "leftCnt"};

    public String[] getParamNames() {
        return paramNames;
    }

    /**
     * Reads balance and leftCnt straight from the fields and returns a new local map on each call,
     * so no map is kept on the object. sign is a sixth key beyond the five names in paramNames.
     */
    public Map<String, String> getMap() {
        Map<String, String> resMap = new HashMap<>();
        resMap.put("seq", getSeq());
        resMap.put("funCode", getFunCode());
        resMap.put("retCode", getRetCode());
        resMap.put("balance", balance);
        resMap.put("leftCnt", leftCnt);
        resMap.put("sign", getSign());
        return resMap;
    }

    public String getLeftCnt() {
        return leftCnt;
    }

    public void setLeftCnt(String leftCnt) {
        this.leftCnt = leftCnt;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
