/*
 * Carries the registration request fields: account id, login and payment passwords with their
 * keys, a random number or SMS code, user name and padding type. They sit on top of
 * BaseRequestParams, and the constructor presets the function code these requests use.
 */
package com.zallarel.hualaishi.bean;

/**
 * 注册请求接口参数
 */
public class RequestParams4UserRegister extends BaseRequestParams {

	private String userId;// 用户手机号
    private String passwd;// 登录密码
    private String payPwd;// 支付密码
    private String randNum;// 随机数或手机验证码
    private String userName;// 用户名
    private String passwdType;// 注册加密算法方式(选项):0为0填充;1为1填充;2为空格填充(如果传入没有,默认为2)
    private String passwdKey; // 密码加密key
    private String payPwdKey;// 支付密码密钥

    private String merchantId;

    /**
     * Every new instance starts with the inherited funCode set to "0003". A later setFunCode call
     * replaces it, so any caller that changes the code must do so after construction.
     */
    public RequestParams4UserRegister() {
		setFunCode("0003");
	}



    
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }


    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getRandNum() {
        return randNum;
    }

    public void setRandNum(String randNum) {
        this.randNum = randNum;
    }

    public String getPasswdType() {
        return passwdType;
    }

    public void setPasswdType(String passwdType) {
        this.passwdType = passwdType;
    }

    public String getPasswdKey() {
        return passwdKey;
    }

    public void setPasswdKey(String passwdKey) {
        this.passwdKey = passwdKey;
    }

    public String getPayPwdKey() {
        return payPwdKey;
    }

    public void setPayPwdKey(String payPwdKey) {
        this.payPwdKey = payPwdKey;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Prints the eight user and credential fields in declaration order. merchantId and the
     * inherited fields are not part of the output.
     */
    @Override
	public String toString() {
		return "RequestParams4UserRegister{" +
				"userId='" + userId + '\'' +
				", passwd='" + passwd + '\'' +
				", payPwd='" + payPwd + '\'' +
				", randNum='" + randNum + '\'' +
				", userName='" + userName + '\'' +
				", passwdType='" + passwdType + '\'' +
				", passwdKey='" + passwdKey + '\'' +
				", payPwdKey='" + payPwdKey + '\'' +
				'}';
	}
}
