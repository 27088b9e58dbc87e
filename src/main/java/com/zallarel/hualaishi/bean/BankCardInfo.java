/*
 * Carries one authorized bank card's details, as returned by a card query, through Gson and
 * between Android components as a Parcelable. Gson maps each JSON key to the field of the same
 * name. writeToParcel writes the ten string fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.zallarel.hualaishi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 银行卡账户信息--查询授权的银行卡
 */
public class BankCardInfo implements Parcelable {
	// 授权银行卡ID
	@SerializedName("tmerDrawId")
	private String tmerDrawId;
	// 银行名称
	@SerializedName("bankName")
	private String bankName;
	// 卡名称
	@SerializedName("drawName")
	private String drawName;
	// 卡号
	@SerializedName("bankAccount")
	private String bankAccount;
	//证件类型 01身份证 02军官证 03护照 04户口本 05临时身份证 0X其他证件
	@SerializedName("certType")
	private String certType;
	// 证件号码
	@SerializedName("certNo")
	private String certNo;
	//授权状态 00未认证01已认证
	@SerializedName("state")
	private String state;
	//授权状态字符串 
	@SerializedName("stateStr")
	private String stateStr;
	//授权状态 01待验证 02已验证 03禁用
	@SerializedName("approveState")
	private String approveState;
	//申请时间
	@SerializedName("applyTime")
	private String applyTime;

	/**
	 * No-argument constructor, which Gson uses when present and callers use before filling fields
	 * through the setters.
	 */
	public BankCardInfo() {
	}


	/**
	 * Reads the strings in exactly the order writeToParcel writes them. Adding a field or
	 * reordering on only one side shifts every later value into the wrong field.
	 */
	public BankCardInfo(Parcel in) {
		tmerDrawId = in.readString();
		bankName = in.readString();
		drawName = in.readString();
		bankAccount = in.readString();
		certType = in.readString();
		certNo = in.readString();
		state = in.readString();
		stateStr = in.readString();
		approveState = in.readString();
		applyTime = in.readString();
	}

	public String getTmerDrawId() {
		return tmerDrawId;
	}

	public void setTmerDrawId(String tmerDrawId) {
		this.tmerDrawId = tmerDrawId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getDrawName() {
		return drawName;
	}

	public void setDrawName(String drawName) {
		this.drawName = drawName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateStr() {
		return stateStr;
	}

	public void setStateStr(String stateStr) {
		this.stateStr = stateStr;
	}

	public String getApproveState() {
		return approveState;
	}

	public void setApproveState(String approveState) {
		this.approveState = approveState;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	/**
	 * Lists all ten fields in declaration order.
	 */
	@Override
	public String toString() {
		return "BankCardInfo{" +
				"tmerDrawId='" + tmerDrawId + '\'' +
				", bankName='" + bankName + '\'' +
				", drawName='" + drawName + '\'' +
				", bankAccount='" + bankAccount + '\'' +
				", certType='" + certType + '\'' +
				", certNo='" + certNo + '\'' +
				", state='" + state + '\'' +
				", stateStr='" + stateStr + '\'' +
				", approveState='" + approveState + '\'' +
				", applyTime='" + applyTime + '\'' +
				'}';
	}

	/**
	 * Zero because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This write order is the format the Parcel constructor expects. writeString also accepts
	 * null, which readString then returns as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.tmerDrawId);
		dest.writeString(this.bankName);
		dest.writeString(this.drawName);
		dest.writeString(this.bankAccount);
		dest.writeString(this.certType);
		dest.writeString(this.certNo);
		dest.writeString(this.state);
		dest.writeString(this.stateStr);
		dest.writeString(this.approveState);
		dest.writeString(this.applyTime);
	}
	/**
	 * Android looks up this static CREATOR field by name to rebuild instances from a parcel; it
	 * delegates to the Parcel constructor.
	 */
	public static final Creator<BankCardInfo> CREATOR = new Creator<BankCardInfo>(){

		@Override
		public BankCardInfo createFromParcel(Parcel source) {
			return new BankCardInfo(source);
		}

		@Override
		public BankCardInfo[] newArray(int size) {
			// Array factory Android uses when unparceling arrays of this type; every slot starts
			// as null.
			return new BankCardInfo[size];
		}
	};

}
