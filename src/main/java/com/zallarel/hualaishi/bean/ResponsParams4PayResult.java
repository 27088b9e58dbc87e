/*
 * Models a payment-result reply as plain String fields with accessors, although it extends
 * BaseRequestParams. The capitalized fields have no @SerializedName, so any reflective mapping
 * uses their capitalized names as written. A twelve-argument constructor fills every field in one
 * call.
 */
package com.zallarel.hualaishi.bean;

/**
 * 查询交易结果返回信息
 */
public class ResponsParams4PayResult extends BaseRequestParams {

	private String respDesc;

	private String respCode;

	/**
	 * These field names start with an upper-case letter, unlike respDesc and respCode. The setters
	 * therefore assign without this., for example Status = status.
	 */
	private String Status;

	private String PayTime;

	private String SettleDate;

	private String Sign;

	private String Amount;
	private String MerchOrderId;

	private String MerchantId;
	private String OrderId;
	private String ExtData;
	private String Version;

	public ResponsParams4PayResult() {
		super();
	}

	/**
	 * The argument order differs from field declaration order: merchOrderId comes third, and
	 * amount and merchantId come near the end. All parameters are Strings, so the compiler will
	 * not catch swapped arguments; callers must match this exact order.
	 */
	public ResponsParams4PayResult(String respDesc, String respCode,
								   String merchOrderId, String status, String payTime,
								   String settleDate, String sign, String orderId, String extData,
								   String amount, String merchantId, String version) {
		super();
		this.respDesc = respDesc;
		this.respCode = respCode;
		MerchOrderId = merchOrderId;
		Status = status;
		PayTime = payTime;
		SettleDate = settleDate;
		Sign = sign;
		OrderId = orderId;
		ExtData = extData;
		Amount = amount;
		MerchantId = merchantId;
		Version = version;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getPayTime() {
		return PayTime;
	}

	public void setPayTime(String payTime) {
		PayTime = payTime;
	}

	public String getSettleDate() {
		return SettleDate;
	}

	public void setSettleDate(String settleDate) {
		SettleDate = settleDate;
	}

	public String getExtData() {
		return ExtData;
	}

	public void setExtData(String extData) {
		ExtData = extData;
	}

	/**
	 * Overrides the base accessor, so code reading getSign through BaseRequestParams gets this
	 * class's Sign field.
	 */
	@Override
	public String getSign() {
		return Sign;
	}

	@Override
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

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	
}
