/*
 * Plain holder for a recharge result: version, merchant and order ids, trade code, amount, trade
 * time, return signature, message and code, each kept as a String. Unlike the sibling response
 * classes it has no base class, name list or map builder, so callers read its values only through
 * the getters.
 */
package com.zallarel.hualaishi.bean;

public class ResponseParams4RechargeBean {

    /**
     * Most field names start with a capital letter while the accessors use camel case. A mapper
     * that reads fields sees MerchantId, while one that reads getters sees merchantId. retMsg and
     * retCode are lower-case in both.
     */
    private String Version;
    private String MerchantId;
    private String OrderId;
    private String MerchOrderId;
    private String TradeCode;
    private String Amount;
    private String RetSign;
    private String TradeTime;
    private String retMsg;
    private String retCode;

    public String getRetSign() {
        return RetSign;
    }

    public void setRetSign(String retSign) {
        RetSign = retSign;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getMerchOrderId() {
        return MerchOrderId;
    }

    public void setMerchOrderId(String merchOrderId) {
        MerchOrderId = merchOrderId;
    }

    public String getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(String merchantId) {
        MerchantId = merchantId;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getTradeTime() {
        return TradeTime;
    }

    public void setTradeTime(String tradeTime) {
        TradeTime = tradeTime;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getTradeCode() {
        return TradeCode;
    }

    public void setTradeCode(String tradeCode) {
        TradeCode = tradeCode;
    }
}
