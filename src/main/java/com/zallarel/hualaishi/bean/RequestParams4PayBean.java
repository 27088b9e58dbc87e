/*
 * A standalone payment record that does not extend BaseRequestParams and has no map. The
 * constructor sets all seven fields at once, and the setters change them one by one. Field names
 * start with capitals to match the element names in the trailing comments.
 */
package com.zallarel.hualaishi.bean;

public class RequestParams4PayBean {
    /**
     * Every field is a String even where the comment names Decimal, DateTime or Int32. Callers
     * must therefore format amounts, times and the version as text before passing them in.
     */
    private String Sign;        //<Sign>String</Sign>
    private String Amount;      //<Amount>Decimal</Amount>
    private String MerchOrderId;    //<MerchOrderId>String</MerchOrderId>
    private String MerchantId;      //<MerchantId>String</MerchantId>
    private String OrderId;      //<OrderId>String</OrderId>
    private String TradeTime;       //<TradeTime>DateTime</TradeTime>
    private String Version;         //<Version>Int32</Version>

    /**
     * Arguments go in declared order: sign, amount, merchOrderId, merchantId, orderId, tradeTime,
     * version. All are Strings, so swapping two of them still compiles.
     */
    public RequestParams4PayBean(String sign, String amount, String merchOrderId, String merchantId, String orderId, String tradeTime, String version) {
        Sign = sign;
        Amount = amount;
        MerchOrderId = merchOrderId;
        MerchantId = merchantId;
        OrderId = orderId;
        TradeTime = tradeTime;
        Version = version;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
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
}
