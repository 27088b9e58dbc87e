/*
 * Builds the request payloads for the app's server calls, such as login, card binding, recharge,
 * transfer and lookups. Each static method creates a request bean and fills it with device fields
 * and a seq through initRequestBean. It then sets a function code and its own fields, and either
 * returns the bean for the caller to finish or turns it into JSON with Gson. The JSON builders
 * DES-encrypt sensitive inputs through EncryptManager, copy the chosen fields into a name array
 * plus a map, get a sign from EncryptManager.getReqSign and store it on the bean before
 * serializing. Several builders read the account, user, pay or merchant ids from Settings at call
 * time, so Settings must already hold them.
 */
package com.zallarel.hualaishi.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.BaseRequestParams;
import com.zallarel.hualaishi.bean.CardBean;
import com.zallarel.hualaishi.bean.OrderRequestParams;
import com.zallarel.hualaishi.bean.PayOrderRequestParams;
import com.zallarel.hualaishi.bean.RequestParams4AccountList;
import com.zallarel.hualaishi.bean.RequestParams4AuthBankConfirm;
import com.zallarel.hualaishi.bean.RequestParams4Authentifizierung;
import com.zallarel.hualaishi.bean.RequestParams4BindCard;
import com.zallarel.hualaishi.bean.RequestParams4CheckBalance;
import com.zallarel.hualaishi.bean.RequestParams4CheckBalanceStatus;
import com.zallarel.hualaishi.bean.RequestParams4DeleteBankCard;
import com.zallarel.hualaishi.bean.RequestParams4GetBankInfo;
import com.zallarel.hualaishi.bean.RequestParams4GetCitysInfo;
import com.zallarel.hualaishi.bean.RequestParams4GetForgotMsgVerify;
import com.zallarel.hualaishi.bean.RequestParams4GetForgotPwd;
import com.zallarel.hualaishi.bean.RequestParams4GetIsSummarize;
import com.zallarel.hualaishi.bean.RequestParams4GetMsgPay;
import com.zallarel.hualaishi.bean.RequestParams4GetMsgVerify;
import com.zallarel.hualaishi.bean.RequestParams4GetUserInfo;
import com.zallarel.hualaishi.bean.RequestParams4PayCardDelete;
import com.zallarel.hualaishi.bean.RequestParams4PayCardQuery;
import com.zallarel.hualaishi.bean.RequestParams4PayOrderAccount;
import com.zallarel.hualaishi.bean.RequestParams4PayPwdUpdate;
import com.zallarel.hualaishi.bean.RequestParams4QueryAccountBlance;
import com.zallarel.hualaishi.bean.RequestParams4SolutionCard;
import com.zallarel.hualaishi.bean.RequestParams4TaccountInfo;
import com.zallarel.hualaishi.bean.RequestParams4TranInfo;
import com.zallarel.hualaishi.bean.RequestParams4TransactionList;
import com.zallarel.hualaishi.bean.RequestParams4Update;
import com.zallarel.hualaishi.bean.RequestParams4UserInfo;
import com.zallarel.hualaishi.bean.RequestParams4UserLogin;
import com.zallarel.hualaishi.bean.RequestParams4UserRecharge;
import com.zallarel.hualaishi.bean.RequestParams4UserRegister;
import com.zallarel.hualaishi.bean.RequestParams4WithdrawApply;
import com.zallarel.hualaishi.bean.RequestParams4cardInfoCheck;
import com.zallarel.hualaishi.common.Const;

import java.util.HashMap;
import java.util.Map;

/**
 * Static-only set of function-code constants and request builders; each constant sits just above
 * the builder that uses it, and builders share no state besides TAG and the Settings values they
 * read.
 */
public class RequestParamesUtil {

    /**
     * No builder in this class sets any of these codes; getEtf accepts any code like these as its
     * funCode argument, for example FUNC_CODE_ETF_FINA ("0017").
     */
    public static final String FUNC_CODE_GET_APPS = "0007";
    public static final String FUNC_CODE_ETF_FINA = "0017";
    public static final String FUNC_CODE_ETF_GRAPHIC = "0018";
    public static final String FUNC_CODE_MOBILE_RECHARGE_CELL_SEGMENT_QUERY = "0202";
    public static final String FUNC_CODE_MOBILE_RECHARGE_PRODUCTS_QUERY2 = "0203";
    public static final String FUN_CODE_ORDER_REVOKE = "1001";
    public static final String FUN_CODE_QUERY_ORDER = "0502";
    public static final String FUN_CODE_CHECK_BOX_BIND_STATUS = "0305";
    public static final String FUN_CODE_BOX_BIND = "0306";
    public static final String FUN_CODE_CARD_BIND = "0307";
    public static final String FUN_CODE_QQ_PRODUCTS_QUERY = "3001";
    public static final String FUN_CODE_GAMES_AREA = "4007";
    public static final String FUN_CODE_CHECK_GAMES = "4008";
    public static final String FUN_CODE_QUERY_FLIGHT_CITY = "5001";
    public static final String FUN_CODE_QUERY_FLIGHT_LIST = "5002";
    public static final String FUN_CODE_QUERY_REGISTER_LIST = "5003";
    public static final String FUN_CODE_DELETE_REGISTER = "5004";
    public static final String FUN_CODE_ADD_REGISTER = "5005";
    public static final String FUN_CODE_QUERY_CONTACT_LIST = "5006";
    public static final String FUN_CODE_DELETE_CONTACT = "5007";
    public static final String FUN_CODE_ADD_CONTACT = "5008";
    public static final String FUN_CODE_QUERY_PHONE_PRODUCTS = "6002";
    public static final String FUN_CODE_QUERY_PHONE_CITY = "6003";
    public static final String FUN_CODE_POS_CUSTOMER_PAY = "7001";

    /**
     * Used only as the log tag for signing failures in the builders below.
     */
    private static final String TAG = RequestParamesUtil.class.getSimpleName();

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private RequestParamesUtil() {
    }

    /**
     * Puts the common app and device fields on a bean: type, version, OS, IMEI, IMSI, device
     * serial and type, MAC, local IP and seq. Every builder calls it straight after creating its
     * bean and before any sign map is built, because those maps read seq, IMEI, MAC and IP back
     * from the bean. It sets no funCode, mobKey or sign; those stay the job of each builder.
     */
    private static void initRequestBean(MyApplication app, BaseRequestParams reqBean) {
        reqBean.setAppType(InterfaceUtil.getAppType());
        reqBean.setAppVersion(InterfaceUtil.getAppVersion(app));
        reqBean.setAppOs(InterfaceUtil.getAppOs());
        reqBean.setIMEI(InterfaceUtil.getIMEI(app));
        reqBean.setIMSI(InterfaceUtil.getIMSI(app));
        reqBean.setDeviceSN(InterfaceUtil.getDeviceSN(app));
        reqBean.setDeviceType(InterfaceUtil.getDeviceType());
        reqBean.setMAC(InterfaceUtil.getMAC(app));
        reqBean.setIP(InterfaceUtil.getLocalIpAddress());
        // seq is fetched for each bean, and the sign maps copy it back from the bean, so the seq
        // that is signed matches the one that is serialized.
        String seq = InterfaceUtil.getSeq();
        reqBean.setSeq(seq);
    }


    /**
     * Returns the same common fields that initRequestBean puts on a bean, but as a new mutable
     * HashMap keyed by the wire names, so callers can add their own entries. It uses the
     * MyApplication singleton instead of a passed instance, so the application object must already
     * exist when this runs. Unlike the bean path, seq is fetched first here; the order does not
     * change the values, which are independent lookups.
     */
    public static Map<String, String> getBasicMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", InterfaceUtil.getSeq());
        map.put("appType", InterfaceUtil.getAppType());
        map.put("appVersion", InterfaceUtil.getAppVersion(MyApplication.getInstance()));
        map.put("appOs", InterfaceUtil.getAppOs());
        map.put("IMEI", InterfaceUtil.getIMEI(MyApplication.getInstance()));
        map.put("IMSI", InterfaceUtil.getIMSI(MyApplication.getInstance()));
        map.put("deviceSN", InterfaceUtil.getDeviceSN(MyApplication.getInstance()));
        map.put("deviceType", InterfaceUtil.getDeviceType());
        map.put("MAC", InterfaceUtil.getMAC(MyApplication.getInstance()));
        map.put("IP", InterfaceUtil.getLocalIpAddress());
        return map;
    }

    /**
     * 版本升级请求参数
     */
    public static final String FUNC_UPDATE = "0001";


    /**
     * Returns signed JSON for the version check. After the common fields it sets FUNC_UPDATE, the
     * fixed osType and userType strings and the mobKey from EncryptManager. None of these values
     * are encrypted. The nine names in paramNames and their values go to getReqSign. If signing
     * throws, the error is logged only when debug logging is enabled for TAG, setSign is not
     * called, and JSON is still returned.
     */
    public static String versionUpgrade(MyApplication app, EncryptManager encryptManager) {
        RequestParams4Update request = new RequestParams4Update();
        initRequestBean(app, request);
        request.setFunCode(FUNC_UPDATE);
        request.setOsType("0");
        request.setUserType("1");
        request.setMobKey(encryptManager.getMobKey());
        // To add a signed field, add its name here and a matching map entry below; both are passed
        // together to getReqSign.
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "appVersion", "osType", "userType"};

        // Values are read back through the bean's getters after every setter above has run, so the
        // map carries the same values the bean holds when Gson serializes it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("appVersion", request.getAppVersion());
        map.put("osType", request.getOsType());
        map.put("userType", request.getUserType());
        try {
            request.setSign(encryptManager.getReqSign(paramNames, map));
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "签名异常", e);
            }
        }
        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * 获取短信验证码参数
     */
    public static final String FUNC_GET_MSG_VERIFY = "0002";

    /**
     * Returns an unsigned bean, not JSON. mobileNo is stored as passed, without encryption or a
     * mobKey, so any signing or serialization is left to the caller.
     */
    public static RequestParams4GetMsgVerify getDefaultRequestBean(MyApplication app, String mobileNo) {
        RequestParams4GetMsgVerify request = new RequestParams4GetMsgVerify();
        initRequestBean(app, request);
        request.setFunCode(FUNC_GET_MSG_VERIFY);
        request.setMobileNo(mobileNo);
        return request;
    }

    /**
     * 找回密码获取短信验证码参数
     */
    public static final String FUNC_GET_FORGOT_MSG_VERIFY = "0019";

    /**
     * Same shape as getDefaultRequestBean, plus certCode and a fixed funCodeType "01". All values
     * are stored in clear, and the bean is returned unsigned.
     */
    public static RequestParams4GetForgotMsgVerify getForgotDefaultRequestBean(MyApplication app, String mobileNo, String certCode) {
        RequestParams4GetForgotMsgVerify request = new RequestParams4GetForgotMsgVerify();
        initRequestBean(app, request);
        request.setFunCode(FUNC_GET_FORGOT_MSG_VERIFY);
        request.setMobileNo(mobileNo);
        request.setCertCode(certCode);
        request.setFunCodeType("01");
        return request;
    }

    /**
     * 找回支付密码
     */
    public static final String FUNC_GET_FORGOT_FIND_PWD = "0020";

    /**
     * No EncryptManager is involved, so pwd, pwdConfirm and their keys are stored exactly as
     * passed; any encryption must happen before the call. The bean comes back unsigned, with
     * funCodeType fixed at "01".
     */
    public static RequestParams4GetForgotPwd getFindPwdRequestBean(MyApplication app, String taccountId, String pwd, String pwdKey, String pwdConfirm, String pwdConfirmKey, String randNum) {
        RequestParams4GetForgotPwd request = new RequestParams4GetForgotPwd();
        initRequestBean(app, request);
        request.setFunCode(FUNC_GET_FORGOT_FIND_PWD);
        request.setTaccountId(taccountId);
        request.setPwd(pwd);
        request.setPwdKey(pwdKey);
        request.setPwdConfirm(pwdConfirm);
        request.setPwdConfirmKey(pwdConfirmKey);
        request.setRandNum(randNum);
        request.setFunCodeType("01");
        return request;
    }

    /**
     * 余额是否转存
     */
    public static final String FUNC_CODE_GET_IS_SUMMARIZE = "0021";

    /**
     * Takes mobKey as an argument instead of reading it from an EncryptManager. taccountId,
     * taccountIdAcc and amt are stored in clear, and the bean is returned unsigned.
     */
    public static RequestParams4GetIsSummarize getIsSummarize(MyApplication app, String taccountId, String taccountIdAcc, String amt, String MobKey) {
        RequestParams4GetIsSummarize request = new RequestParams4GetIsSummarize();
        initRequestBean(app, request);
        request.setFunCode(FUNC_CODE_GET_IS_SUMMARIZE);
        request.setMobKey(MobKey);
        request.setFunCodeType("01");
        request.setTaccountId(taccountId);
        request.setTaccountIdAcc(taccountIdAcc);
        request.setAmt(amt);
        return request;
    }

    /**
     * 获取预支付验证码
     */
    public static final String FUNC_GET_MSG_PAY = "0003";

    /**
     * Only pcid is DES-encrypted. No mobKey or sign is set, so the returned bean carries just the
     * common fields, the funCode and the encrypted pcid.
     */
    public static RequestParams4GetMsgPay getMsgPayRequestBean(MyApplication app, EncryptManager encryptManager, String pcid) {
        RequestParams4GetMsgPay request = new RequestParams4GetMsgPay();
        initRequestBean(app, request);
        request.setFunCode(FUNC_GET_MSG_PAY);
        request.setPcid(encryptManager.getEncryptDES(pcid));
        return request;
    }

    /**
     * 用户注册请求参数
     */
    public static final String FUNC_USER_REGISTER = "0003";

    /**
     * Returns signed registration JSON, or null when signing throws, so callers must check for
     * null before sending. The mobile number is encrypted into the userId field, and pwd, pay_pwd,
     * userName and both key arguments are also encrypted. randNum stays in clear. merchantId is
     * set but not among the signed names.
     */
    public static String getUserRegisterRequest(MyApplication app, EncryptManager encryptManager, String mobileNo, String pwd, String pay_pwd, String randNum, String userName, String passwdKey, String payPwdKey) {
        RequestParams4UserRegister request = new RequestParams4UserRegister();
        initRequestBean(app, request);
        request.setMerchantId("YOUR_MERCHANT_ID");
        request.setMobKey(encryptManager.getMobKey());
        request.setUserId(encryptManager.getEncryptDES(mobileNo));
        request.setPasswd(encryptManager.getEncryptDES(pwd));
        request.setPayPwd(encryptManager.getEncryptDES(pay_pwd));
        request.setRandNum(randNum);
        request.setUserName(encryptManager.getEncryptDES(userName));
        // The fixed passwdType is encrypted like the user inputs, so both the signed and the
        // serialized value are the ciphertext of "1". getPayCardDeleteRequest, by contrast, sends
        // "1" in clear.
        String passwdType = "1";
        passwdType = encryptManager.getEncryptDES(passwdType);
        request.setPasswdType(passwdType);
        request.setPasswdKey(encryptManager.getEncryptDES(passwdKey));
        request.setPayPwdKey(encryptManager.getEncryptDES(payPwdKey));
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "userId", "passwd", "payPwd",
                "randNum", "userName", "passwdType", "passwdKey", "payPwdKey"};
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("userId", request.getUserId());
        map.put("passwd", request.getPasswd());
        map.put("payPwd", request.getPayPwd());
        map.put("randNum", request.getRandNum());
        map.put("userName", request.getUserName());
        map.put("passwdType", request.getPasswdType());
        map.put("passwdKey", request.getPasswdKey());
        map.put("payPwdKey", request.getPayPwdKey());
        try {
            request.setSign(encryptManager.getReqSign(paramNames, map));
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "签名异常", e);
            }
            // On a signing error the JSON is dropped entirely; the exception itself is logged only
            // if debug logging is enabled for TAG.
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * 收款卡绑定请求方法
     */
    public static final String FUNC_CODE_BIND_CARD = "0012";
    /**
     * Returns signed card-binding JSON, or null if signing throws. Every card, bank and identity
     * value is DES-encrypted except randNum and areaCode. The user id is not a parameter: it comes
     * from Settings.getUserId, so a user must be stored there before this is called.
     */
    public static String getCardBindRequest(MyApplication app, EncryptManager encryptManager, String mobileNo, String randNum, String cardNo, String bankID, String provCode, String areaCode, String pmsBankNm, String cardFlag, String creditValidCode, String creditValidTime) {
        RequestParams4BindCard request = new RequestParams4BindCard();
        initRequestBean(app, request);
        request.setMobKey(encryptManager.getMobKey());
        request.setMobileNo(encryptManager.getEncryptDES(mobileNo));
        request.setRandNum(randNum);
        request.setCardNo(encryptManager.getEncryptDES(cardNo));
        request.setUserId(encryptManager.getEncryptDES(Settings.getUserId()));
        request.setBankId(encryptManager.getEncryptDES(bankID));
        request.setProvCode(encryptManager.getEncryptDES(provCode));
        // areaCode stays in clear while provCode above is encrypted; both are signed in the form
        // they are stored.
        request.setAreaCode(areaCode);
        request.setPmsBankNm(encryptManager.getEncryptDES(pmsBankNm));
        request.setCardFlag(encryptManager.getEncryptDES(cardFlag));

        request.setCreditValidCode(encryptManager.getEncryptDES(creditValidCode));
        request.setCreditValidTime(encryptManager.getEncryptDES(creditValidTime));


        // Seventeen names: the five common ones, mobKey, and the eleven binding fields in the
        // order the map lists them.
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "userId", "mobileNo", "randNum", "cardNo", "bankId", "provCode", "areaCode", "pmsBankNm", "cardFlag", "creditValidCode", "creditValidTime"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("userId", request.getUserId());
        map.put("mobileNo", request.getMobileNo());
        map.put("randNum", request.getRandNum());
        map.put("cardNo", request.getCardNo());
        map.put("bankId", request.getBankId());
        map.put("provCode", request.getProvCode());
        map.put("areaCode", request.getAreaCode());
        map.put("pmsBankNm", request.getPmsBankNm());
        map.put("cardFlag", request.getCardFlag());
        map.put("creditValidCode", request.getCreditValidCode());
        map.put("creditValidTime", request.getCreditValidTime());

        try {
            request.setSign(encryptManager.getReqSign(paramNames, map));
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "签名异常", e);
            }
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * 支付卡解绑请求参数
     */
    public static final String FUNC_CODE_QUERY_PAY_CARD = "0013";
    /**
     * getPayCardDeleteRequest sets this code, not FUNC_CODE_QUERY_PAY_CARD declared above it; that
     * one is used by getPayCardQueryRequest.
     */
    public static final String FUN_CODE_DELETE_CARD = "0213";

    /**
     * Returns signed JSON for removing a pay card, identified by the encrypted pId. Both payPwd
     * and payPwdKey are encrypted. If signing throws, the error goes to Log.d without the
     * isLoggable check the other builders use, and null is returned.
     */
    public static String getPayCardDeleteRequest(MyApplication app, EncryptManager encryptManager, String pId, String payPwd, String payPwdKey) {
        RequestParams4PayCardDelete request = new RequestParams4PayCardDelete();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_DELETE_CARD);
        request.setMobKey(encryptManager.getMobKey());
        request.setpId(encryptManager.getEncryptDES(pId));
        request.setPayPwd(encryptManager.getEncryptDES(payPwd));
        request.setPayPwdKey(encryptManager.getEncryptDES(payPwdKey));

        // passwdType is sent as the plain string "1" here, while registration and login send an
        // encrypted "1".
        request.setPasswdType("1");

        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "pId", "payPwd", "payPwdKey", "passwdType"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("pId", request.getpId());
        map.put("payPwd", request.getPayPwd());
        map.put("payPwdKey", request.getPayPwdKey());
        map.put("passwdType", request.getPasswdType());

        try {
            request.setSign(encryptManager.getReqSign(paramNames, map));
        } catch (Exception e) {
            Log.d(TAG, "签名异常", e);
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * 获取用户支付卡请求参数
     */
    public static final String FUNC_CODE_PAY_FRONT_NOTIFICATION = "0103";
    public static final String FUNC_CODE_PAY_NOTIFICATION = "0104";

    /**
     * Returns signed JSON listing a user's pay cards. Unlike most builders, funCodeType ("01") is
     * part of the signed names here. The userId argument is encrypted. getReqSign is not wrapped
     * in try, so any exception it throws reaches the caller.
     */
    public static String getPayCardQueryRequest(MyApplication app, EncryptManager encryptManager, String userId) {
        RequestParams4PayCardQuery request = new RequestParams4PayCardQuery();
        initRequestBean(app, request);
        request.setFunCodeType("01");
        request.setMobKey(encryptManager.getMobKey());
        request.setFunCode(FUNC_CODE_QUERY_PAY_CARD);
        request.setUserId(encryptManager.getEncryptDES(userId));
        String[] paramNames = {"seq", "funCode", "funCodeType", "IMEI", "MAC", "IP", "mobKey", "userId"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("funCodeType", request.getFunCodeType());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("userId", request.getUserId());
        request.setSign(encryptManager.getReqSign(paramNames, map));
        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * 支付卡支付请求参数
     */
    // 类型：0-话费；1-订单
    public static final String ORDER_OPERATE_TYPE_MOBILE_RECHARGE = "0";
    /**
     * More operType values next to ORDER_OPERATE_TYPE_MOBILE_RECHARGE; getPayOrder hard-codes "1",
     * which equals ORDER_OPERATE_TYPE_ORDER_PAYMENT, instead of using a constant.
     */
    public static final String ORDER_OPERATE_TYPE_ORDER_PAYMENT = "1";
    public static final String ORDER_OPERATE_TYPE_ORDER_QQ = "2";
    public static final String ORDER_OPERATE_TYPE_ORDER_FLIGHT = "4";
    public static final String ORDER_OPERATE_TYPE_ORDER_PHONE = "5";
    public static final String ORDER_OPERATE_TYPE_ORDER_WPG = "6";
    public static final String FUN_CODE_ORDER_RECHARGE_MOBILE = "0102";


    /**
     * Returns an unsigned bean whose userId, orderAmt and orderId are stored as passed. res is
     * fixed at "0", and the funCode is FUN_CODE_ORDER_RECHARGE_MOBILE.
     */
    public static PayOrderRequestParams getPayOrder(MyApplication app, String userId, String orderAmt, String orderId) {
        PayOrderRequestParams request = new PayOrderRequestParams();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_ORDER_RECHARGE_MOBILE);
        request.setOperType("1");// 0-话费；1-订单
        request.setUserId(userId);
        request.setOrderAmt(orderAmt);
        request.setOrderId(orderId);
        request.setRes("0");
        return request;
    }

    /**
     * 用户登录
     */
    public static final String FUN_CODE_USER_LOGIN = "0004";

    /**
     * Returns signed login JSON, or null without any logging if signing throws. userId, the
     * password, the fixed passwordType "1" and passwordKey are each DES-encrypted before signing.
     * funCodeType "01" and merchantId are serialized but not passed to the signer.
     */
    public static String getUserLoginBean(MyApplication app, EncryptManager encryptManager, String userId, String password, String passwordKey) {
        RequestParams4UserLogin request = new RequestParams4UserLogin();
        initRequestBean(app, request);
        request.setMerchantId("YOUR_MERCHANT_ID");
        request.setMobKey(encryptManager.getMobKey());
        request.setUserId(encryptManager.getEncryptDES(userId));
        request.setPasswd(encryptManager.getEncryptDES(password));
        String passwordType = "1";
        request.setFunCodeType("01");
        passwordType = encryptManager.getEncryptDES(passwordType);
        request.setPasswdType(passwordType);
        request.setPasswdKey(encryptManager.getEncryptDES(passwordKey));
        // The trailing comma inside the array initializer is legal Java and adds no element, so
        // the array holds ten names.
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "userId", "passwd", "passwdType","passwdKey",};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("userId", request.getUserId());
        Const.PAY_PWD=request.getPasswd();
        map.put("passwd", request.getPasswd());
        map.put("passwdType", request.getPasswdType());
        map.put("passwdKey", request.getPasswdKey());
        try {
            request.setSign(encryptManager.getReqSign(paramNames, map));
        } catch (Exception e) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(request);
    }
    /**
     * 账户余额查询
     */
    public static final String FUN_CODE_QUERY_ACCOUNT_BALANCE = "0303";

    /**
     * Unsigned bean with userId in clear; the caller serializes or signs it if needed.
     */
    public static RequestParams4QueryAccountBlance queryAccountBalance(MyApplication app, String userId) {
        RequestParams4QueryAccountBlance request = new RequestParams4QueryAccountBlance();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_QUERY_ACCOUNT_BALANCE);
        request.setUserId(userId);
        return request;
    }

    /**
     * 付款接口
     */
    public static final String FUN_CODE_PAY = "0301";


    /**
     * Returns a JSON String despite the RequestBean name. torderId stays in clear, while userId,
     * payPwd, passwdType and payPwdKey are encrypted. No try surrounds getReqSign, so signing
     * errors propagate to the caller.
     */
    public static String getPayOrderAccountRequestBean(MyApplication app, EncryptManager encryptManager, String torderId, String userId, String payPwd, String passwdType, String payPwdKey) {
        RequestParams4PayOrderAccount request = new RequestParams4PayOrderAccount();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_PAY);
        request.setMobKey(encryptManager.getMobKey());
        request.setTorderId(torderId);
        request.setUserId(encryptManager.getEncryptDES(userId));
        request.setPayPwd(encryptManager.getEncryptDES(payPwd));
        request.setPasswdType(encryptManager.getEncryptDES(passwdType));
        request.setPayPwdKey(encryptManager.getEncryptDES(payPwdKey));
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "torderId", "userId", "payPwd", "passwdType", "payPwdKey"};
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("torderId", request.getTorderId());
        map.put("userId", request.getUserId());
        map.put("payPwd", request.getPayPwd());
        map.put("passwdType", request.getPasswdType());
        map.put("payPwdKey", request.getPayPwdKey());
        String sign = encryptManager.getReqSign(paramNames, map);
        request.setSign(sign);
        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * 获取用户信息
     */
    public static final String FUNC_CODE_USER_QUERIES = "0008";

    /**
     * Unsigned bean carrying only the common fields, the funCode and userId in clear.
     */
    public static RequestParams4GetUserInfo getUserInfo(MyApplication app, String userId) {
        RequestParams4GetUserInfo request = new RequestParams4GetUserInfo();
        initRequestBean(app, request);
        request.setFunCode(FUNC_CODE_USER_QUERIES);
        request.setUserId(userId);

        return request;
    }

    /**
     * 根据商户编号查询钱管家请求参数
     */
    public static final String FUNC_CODE_SOLUTION_CARD = "0015";
    /**
     * Unsigned bean with taccountId in clear and the fixed FUNC_CODE_SOLUTION_CARD code.
     */
    public static RequestParams4SolutionCard getSolutionCard(MyApplication app, String taccountId) {
        RequestParams4SolutionCard request = new RequestParams4SolutionCard();
        initRequestBean(app, request);
        request.setFunCode(FUNC_CODE_SOLUTION_CARD);
        request.setTaccountId(taccountId);

        return request;
    }
    /**
     * 按给定功能码查询账户请求参数
     */
    public static RequestParams4SolutionCard getEtf(MyApplication app, String taccountId,String funCode) {
        RequestParams4SolutionCard request = new RequestParams4SolutionCard();
        initRequestBean(app, request);
        // The caller picks the code, so one method serves every account query of this shape;
        // passing FUNC_CODE_ETF_GRAPHIC yields funCode "0018".
        request.setFunCode(funCode);
        request.setTaccountId(taccountId);

        return request;
    }


    /**
     * 查询数据字段:交易账单请求参数
     */
    public static final String FUN_CODE_ACCOUNT_DETAILS = "0503";

    /**
     * Unsigned bean for a paged, date-bounded account list; pageNum, pageSize and the dates are
     * passed through as strings with no parsing or range checks.
     */
    public static RequestParams4AccountList getAccountListRequestBean(MyApplication app, String taccountId, String startDate, String endDate, String pageNum, String pageSize) {
        RequestParams4AccountList request = new RequestParams4AccountList();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_ACCOUNT_DETAILS);
        request.setTaccountId(taccountId);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        return request;
    }

    /**
     * 修改支付密码请求参数
     */
    public static final String FUN_CODE_CHANGE_PWD = "0504";

    /**
     * Returns signed JSON for changing a password, or null if signing throws. taccountId, both
     * passwords, passwdType and both keys are encrypted. pwdType alone stays in clear, and it is
     * signed in that form.
     */
    public static String getUpdatePwdRequest(MyApplication app, EncryptManager encryptManager, String taccountId, String pwdType, String pwd, String newPwd, String passwdType, String pwdKey, String newPwdKey) {
        RequestParams4PayPwdUpdate request = new RequestParams4PayPwdUpdate();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_CHANGE_PWD);
        request.setMobKey(encryptManager.getMobKey());
        request.setTaccountId(encryptManager.getEncryptDES(taccountId));
        request.setPwdType(pwdType);
        request.setPwd(encryptManager.getEncryptDES(pwd));
        request.setNewPwd(encryptManager.getEncryptDES(newPwd));
        request.setPasswdType(encryptManager.getEncryptDES(passwdType));
        request.setPwdKey(encryptManager.getEncryptDES(pwdKey));
        request.setNewPwdKey(encryptManager.getEncryptDES(newPwdKey));
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "taccountId", "pwdType", "pwd", "newPwd",
                "passwdType", "pwdKey", "newPwdKey"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("taccountId", request.getTaccountId());
        map.put("pwdType", request.getPwdType());
        map.put("pwd", request.getPwd());
        map.put("newPwd", request.getNewPwd());
        map.put("passwdType", request.getPasswdType());
        map.put("pwdKey", request.getPwdKey());
        map.put("newPwdKey", request.getNewPwdKey());

        try {
            request.setSign(encryptManager.getReqSign(paramNames, map));
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "签名异常", e);
            }
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(request);
    }


    /**
     * 验证银行卡信息和绑定等
     */
    public static final String FUN_CODE_AUTHENT_NAME = "0518";

    /**
     * Returns signed JSON for verifying and binding a bank account. taccountId is read from
     * Settings.getAccountId and encrypted. Every bank and identity argument is encrypted except
     * provCode, areaCode and approveState. getReqSign is called without try, so signing errors
     * reach the caller.
     */
    public static String getRequestAuthentifizierung(MyApplication app, EncryptManager encryptManager,
                                                     String bankAccount, String bankId, String interBankNo, String pmsBankNm,
                                                     String drawName, String certType, String certCode, String provCode, String areaCode, String approveState) {
        RequestParams4Authentifizierung request = new RequestParams4Authentifizierung();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_AUTHENT_NAME);
        request.setMobKey(encryptManager.getMobKey());
        // The account id comes from stored settings rather than a parameter, so it must already be
        // saved before this builder runs.
        String taccountId = Settings.getAccountId();
        taccountId = encryptManager.getEncryptDES(taccountId);
        request.setTaccountId(taccountId);


        request.setBankAccount(encryptManager.getEncryptDES(bankAccount));
        request.setBankId(encryptManager.getEncryptDES(bankId));
        request.setInterBankNo(encryptManager.getEncryptDES(interBankNo));
        request.setPmsBankNm(encryptManager.getEncryptDES(pmsBankNm));

        request.setDrawName(encryptManager.getEncryptDES(drawName));
        request.setCertType(encryptManager.getEncryptDES(certType));
        request.setCertCode(encryptManager.getEncryptDES(certCode));
        request.setProvCode(provCode);
        request.setAreaCode(areaCode);
        request.setApproveState(approveState);

        // Seventeen names: the five common ones, mobKey, taccountId and the ten bank and identity
        // fields, matching the map entries below.
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "taccountId", "bankAccount", "bankId",
                "interBankNo", "pmsBankNm", "drawName", "certType", "certCode", "provCode",
                "areaCode", "approveState"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("taccountId", request.getTaccountId());
        map.put("bankAccount", request.getBankAccount());
        map.put("bankId", request.getBankId());
        map.put("interBankNo", request.getInterBankNo());
        map.put("pmsBankNm", request.getPmsBankNm());
        map.put("drawName", request.getDrawName());
        map.put("certType", request.getCertType());
        map.put("certCode", request.getCertCode());
        map.put("provCode", request.getProvCode());
        map.put("areaCode", request.getAreaCode());
        map.put("approveState", request.getApproveState());


        String sign = encryptManager.getReqSign(paramNames, map);

        request.setSign(sign);
        Gson gson = new Gson();
        return gson.toJson(request);


    }

    /**
     * 验证银行卡信息和绑定等
     */


    public static String getRequestAuthentifizierung(MyApplication app, EncryptManager encryptManager,
                                                     String drawName, String bankAccount , String bankId,
                                                     String bankName, String randNum, String mobileNo,String certCode) {
        // Second verification builder, with a different argument list and field set. taccountId
        // comes from Settings.getPay_id and is encrypted, merchantId comes from
        // Settings.getMerchanid, and userId is Settings.getAccountId in clear. Only bankAccount,
        // mobileNo and certCode are encrypted. If signing throws, the error is logged when debug
        // is enabled and the JSON is still returned without setSign.
        RequestParams4Authentifizierung request = new RequestParams4Authentifizierung();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_AUTHENT_NAME);
        request.setMobKey(encryptManager.getMobKey());
        request.setMerchantId(Settings.getMerchanid());
        String taccountId = Settings.getPay_id();
        taccountId = encryptManager.getEncryptDES(taccountId);
        request.setTaccountId(taccountId);


        request.setBankAccount(encryptManager.getEncryptDES(bankAccount));


        request.setMobileNo(encryptManager.getEncryptDES(mobileNo));

        request.setCertCode(encryptManager.getEncryptDES(certCode));


        // bankId stays in clear here, whereas the other overload encrypts it.
        request.setBankId(bankId);
        request.setUserId(Settings.getAccountId());
        request.setRandNum(randNum);


        request.setDrawName(drawName);
        request.setBankName(bankName);


        // drawName, bankName and merchantId are put on the bean but have no map entry, so
        // getReqSign never receives them; only these thirteen names are signed.
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey","taccountId","bankAccount", "bankId",
                "certCode", "mobileNo", "userId", "randNum"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("taccountId", request.getTaccountId());
        map.put("bankAccount", request.getBankAccount());
        map.put("bankId", request.getBankId());
        map.put("certCode", request.getCertCode());
        map.put("mobileNo", request.getMobileNo());
        map.put("userId", request.getUserId());
        map.put("randNum", request.getRandNum());


        try {
            request.setSign(encryptManager.getReqSign(paramNames, map));
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "签名异常", e);
            }
        }
        Gson gson = new Gson();
        return gson.toJson(request);
    }
    /**
     * 检查是否实名制
     */
    public static final String FUN_CODE_QUERY_TACCOUNT = "0508";
    /**
     * Unsigned bean with taccountId in clear; getTranTaccountInfo builds the same bean type but
     * signs it and uses code "0901".
     */
    public static RequestParams4TaccountInfo getRequestParams4TaccountInfo(MyApplication app, String taccountId) {
        RequestParams4TaccountInfo request = new RequestParams4TaccountInfo();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_QUERY_TACCOUNT);
        request.setTaccountId(taccountId);
        return request;
    }

    /**
     * 获取马达额
     */
    public static final String FUN_CODE_CHECK_BALANCE = "2002";

    /**
     * Returns signed JSON that combines a card read (CardBean) with the account and user ids from
     * Settings, both encrypted. Card data is copied as read, except terSerialNo, which is
     * encrypted. cardPwd, passwdType and cardPwdKey are also encrypted. If signing throws, the
     * error is logged when debug is enabled and the JSON is still returned without setSign.
     */
    public static String checkBalance(MyApplication app, EncryptManager encryptManager, CardBean cardBean, String currencyCode, String cardPwd, String distinguish, String passwdType, String cardPwdKey) {
        RequestParams4CheckBalance request = new RequestParams4CheckBalance();
        initRequestBean(app, request);
        request.setMobKey(encryptManager.getMobKey());
        request.setFunCode(FUN_CODE_CHECK_BALANCE);

        String taccountId = Settings.getAccountId();
        String userID = Settings.getUserId();
        request.setTaccountId(encryptManager.getEncryptDES(taccountId));
        request.setUserId(encryptManager.getEncryptDES(userID));
        //cardBean
        request.setPsamNo(cardBean.getPsamNo());

        request.setPsamPin(cardBean.getPsamPin());
        request.setPsamTrack(cardBean.getPsamTrack());
        request.setRandomNumber(cardBean.getRandomNumber());
        // currencyCode is serialized but absent from paramNames and the map, so it is not passed
        // to the signer in this builder.
        request.setCurrencyCode(currencyCode);
        request.setTerSerialNo(encryptManager.getEncryptDES(cardBean.getTerSerialNo()));
        request.setFormatID(cardBean.getFormatID());
        request.setKsn(cardBean.getKsn());
        request.setEncTracks(cardBean.getEncTracks());
        // String.valueOf turns each track length into its decimal text; for example a length of 37
        // becomes "37", and that text is both signed and serialized.
        request.setTrack1Length(String.valueOf(cardBean.getTrack1Length()));

        request.setTrack2Length(String.valueOf(cardBean.getTrack2Length()));
        request.setTrack3Length(String.valueOf(cardBean.getTrack3Length()));
        request.setMaskedPAN(cardBean.getMaskedPAN());
        request.setExpiryDate(cardBean.getExpiryDate());
        request.setCardHolderName(cardBean.getCardHolderName());
        request.setCardPwd(encryptManager.getEncryptDES(cardPwd));

        request.setDistinguish(distinguish);
        request.setPasswdType(encryptManager.getEncryptDES(passwdType));
        request.setCardPwdKey(encryptManager.getEncryptDES(cardPwdKey));
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "taccountId", "userId",
                "psamNo", "psamPin", "psamTrack", "randomNumber", "terSerialNo", "formatID", "ksn",
                "encTracks", "track1Length", "track2Length", "track3Length", "maskedPAN", "expiryDate",
                "cardHolderName", "cardPwd", "distinguish", "passwdType", "cardPwdKey"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("taccountId", request.getTaccountId());

        map.put("userId", request.getUserId());
        map.put("psamNo", request.getPsamNo());
        map.put("psamPin", request.getPsamPin());
        map.put("psamTrack", request.getPsamTrack());
        map.put("randomNumber", request.getRandomNumber());
        map.put("terSerialNo", request.getTerSerialNo());

        map.put("formatID", request.getFormatID());
        map.put("ksn", request.getKsn());
        map.put("encTracks", request.getEncTracks());
        map.put("track1Length", request.getTrack1Length());
        map.put("track2Length", request.getTrack2Length());
        map.put("track3Length", request.getTrack3Length());

        map.put("maskedPAN", request.getMaskedPAN());
        map.put("expiryDate", request.getExpiryDate());
        map.put("cardHolderName", request.getCardHolderName());
        map.put("cardPwd", request.getCardPwd());
        map.put("distinguish", request.getDistinguish());
        map.put("passwdType", request.getPasswdType());
        map.put("cardPwdKey", request.getCardPwdKey());

        try {
            request.setSign(encryptManager.getReqSign(paramNames, map));
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "签名异常", e);
            }
        }

        Gson gson = new Gson();
        return gson.toJson(request);
    }


    /**
     * 获取马达额状态
     */
    public static final String FUN_CODE_CHECK_BALANCE_STATUS = "2001";

    /**
     * Signed card-status JSON built from CardBean alone. No Settings ids or passwords are
     * involved, and no field is encrypted. Unlike checkBalance, currencyCode is among the signed
     * names here. Signing errors are logged when debug is enabled and do not stop serialization.
     */
    public static String checkBalanceStatus(MyApplication app, EncryptManager encryptManager, CardBean cardBean, String currencyCode) {
        RequestParams4CheckBalanceStatus request = new RequestParams4CheckBalanceStatus();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_CHECK_BALANCE_STATUS);
        request.setFormatID(cardBean.getFormatID());
        request.setKsn(cardBean.getKsn());
        request.setEncTracks(cardBean.getEncTracks());
        request.setTrack1Length(String.valueOf(cardBean.getTrack1Length()));

        request.setTrack2Length(String.valueOf(cardBean.getTrack2Length()));
        request.setTrack3Length(String.valueOf(cardBean.getTrack3Length()));
        request.setRandomNumber(cardBean.getRandomNumber());
        request.setMaskedPAN(cardBean.getMaskedPAN());
        request.setExpiryDate(cardBean.getExpiryDate());
        request.setCardHolderName(cardBean.getCardHolderName());
        request.setCurrencyCode(currencyCode);
        request.setMobKey(encryptManager.getMobKey());
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "formatID", "ksn", "encTracks",
                "track1Length", "track2Length", "track3Length", "randomNumber", "maskedPAN", "expiryDate",
                "cardHolderName", "currencyCode"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());

        map.put("mobKey", request.getMobKey());
        map.put("formatID", request.getFormatID());
        map.put("ksn", request.getKsn());
        map.put("encTracks", request.getEncTracks());
        map.put("track1Length", request.getTrack1Length());
        map.put("track2Length", request.getTrack2Length());

        map.put("track3Length", request.getTrack3Length());
        map.put("randomNumber", request.getRandomNumber());
        map.put("maskedPAN", request.getMaskedPAN());
        map.put("expiryDate", request.getExpiryDate());
        map.put("cardHolderName", request.getCardHolderName());
        map.put("currencyCode", request.getCurrencyCode());


        try {
            request.setSign(encryptManager.getReqSign(paramNames, map));
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "签名异常", e);
            }
        }

        Gson gson = new Gson();
        return gson.toJson(request);
    }


    /**
     * 只含设备公共字段的请求参数
     */
    public static BaseRequestParams getBaseRequestParams(MyApplication app){
        // Returns a bean holding only the common fields from initRequestBean: no funCode, no
        // mobKey and no sign.
        BaseRequestParams request = new BaseRequestParams();
        initRequestBean(app, request);
        return request;
    }


    /**
     * 用户充值
     */
    public static final String FUN_CODE_RECHARGE = "0309";

    /**
     * Signed recharge JSON using Settings.getUserId for userId (in clear) and
     * Settings.getAccountId for taccountId (encrypted). chargeAmt, cardPwd, pinGetType (stored as
     * passwdType) and pinKey (stored as cardPwdKey) are encrypted. No try surrounds signing, so
     * its errors propagate to the caller.
     */
    public static String requestUserRecharge(MyApplication app, EncryptManager encryptManager, String chargeType, String chargeAmt, String currencyCode, String cardPwd, String pinKey, String randNum, String pinGetType) {

        RequestParams4UserRecharge request = new RequestParams4UserRecharge();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_RECHARGE);
        request.setChargeType(chargeType);
        request.setMobKey(encryptManager.getMobKey());
        request.setChargeAmt(encryptManager.getEncryptDES(chargeAmt));

        request.setUserId(Settings.getUserId());

        request.setCurrencyCode(currencyCode);
        request.setCardPwd(encryptManager.getEncryptDES(cardPwd));
        request.setTaccountId(encryptManager.getEncryptDES(Settings.getAccountId()));//account id
        request.setPasswdType(encryptManager.getEncryptDES(pinGetType));
        request.setCardPwdKey(encryptManager.getEncryptDES(pinKey));
        // chargeType must not be null, because equals is called on it. Only the value "2" sets an
        // encrypted randomNumber; for any other type the bean keeps its initial randomNumber, and
        // that is what the map copies.
        if (chargeType.equals("2"))
            request.setRandomNumber(encryptManager.getEncryptDES(randNum));

        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey",
                "chargeAmt", "userId","currencyCode","cardPwd","taccountId",
                "passwdType","cardPwdKey", "randomNumber","cardId"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());

        map.put("mobKey", request.getMobKey());
        map.put("chargeType", request.getChargeType());
        map.put("chargeAmt", request.getChargeAmt());
        map.put("userId", request.getUserId());
        map.put("formatID", request.getFormatID());
        map.put("expiryDate", request.getExpiryDate());

        map.put("cardHolderName", request.getCardHolderName());

        map.put("currencyCode", request.getCurrencyCode());
        map.put("cardPwd", request.getCardPwd());
        map.put("taccountId", request.getTaccountId());
        map.put("passwdType", request.getPasswdType());
        map.put("cardPwdKey", request.getCardPwdKey());
        map.put("randomNumber", request.getRandomNumber());
        request.setSign(encryptManager.getReqSign(paramNames, map));
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.disableHtmlEscaping().create();
        return gson.toJson(request);
    }


    /**
     * 用户充值
     */
    public static String requestUserRecharge(MyApplication app, EncryptManager encryptManager, String chargeType, String chargeAmt, String currencyCode, String cardPwd, String pinKey, String orderId, String pinGetType,String cardId,String funCodePay,String ksPayOrderId,String transactionId,String verifyCode) {

        // Recharge variant that branches on funCodePay, which must not be null because equals is
        // called on it. "0003" adds only orderId. "0002" adds an encrypted passwdType, cardPwdKey
        // and cardPwd, plus ksPayOrderId, transactionId and the verify code as yzm in clear. Any
        // other value adds none of these fields. The common path then sets mobKey, encrypted
        // chargeAmt, userId from Settings.getUserId in clear, currencyCode, and encrypted
        // taccountId and cardId.
        RequestParams4UserRecharge request = new RequestParams4UserRecharge();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_RECHARGE);
        request.setChargeType(chargeType);
        request.setFunCodePay(funCodePay);
        if(funCodePay.equals("0003"))
        {
            request.setOrderId(orderId);
        }
        else if(funCodePay.equals("0002"))
        {
            String passwdType=encryptManager.getEncryptDES(pinGetType);
            String cardPwdKey=encryptManager.getEncryptDES(pinKey);
            request.setPasswdType(passwdType);
            request.setCardPwdKey(cardPwdKey);

            request.setCardPwd(encryptManager.getEncryptDES(cardPwd));

            request.setKsPayOrderId(ksPayOrderId);
            request.setTransactionId(transactionId);
            request.setYzm(verifyCode);

        }
        request.setMobKey(encryptManager.getMobKey());
        request.setChargeAmt(encryptManager.getEncryptDES(chargeAmt));

        request.setUserId(Settings.getUserId());

        request.setCurrencyCode(currencyCode);

        request.setTaccountId(encryptManager.getEncryptDES(Settings.getAccountId()));//account id
        request.setCardId(encryptManager.getEncryptDES(cardId));

        chargeType.equals("2");

        // This list also names IMSI, appOs, appType, appVersion, deviceSN and deviceType, which
        // the other builders leave unsigned. Names belonging to the branch that was not taken,
        // such as orderId when funCodePay is "0002", get no map entry.
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP","IMSI","appOs","appType",
                "appVersion","deviceSN","deviceType", "mobKey",
                "chargeAmt", "userId","currencyCode",
                "cardPwd","taccountId",
                "passwdType","cardPwdKey","funCodePay","cardId",
                        "chargeType","orderId","ksPayOrderId","transactionId","yzm"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("IMSI", request.getIMSI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("appOs", request.getAppOs());
        map.put("appType", request.getAppType());
        map.put("appVersion", request.getAppVersion());
        map.put("deviceSN", request.getDeviceSN());
        map.put("deviceType", request.getDeviceType());

        map.put("mobKey", request.getMobKey());
        map.put("sign", request.getSign());
        map.put("funCodePay", request.getFunCodePay());
        map.put("chargeType", request.getChargeType());
        map.put("chargeAmt", request.getChargeAmt());
        map.put("userId", request.getUserId());

        map.put("currencyCode", request.getCurrencyCode());
        // The map branches re-read funCodePay from the bean and mirror the setter branches above,
        // so only the chosen branch's fields reach the signer.
        if(request.getFunCodePay().equals("0003")) {

            map.put("orderId", request.getOrderId());
        }
        else if(request.getFunCodePay().equals("0002")) {

            map.put("ksPayOrderId", request.getKsPayOrderId());
            map.put("transactionId", request.getTransactionId());
            map.put("passwdType", request.getPasswdType());
            map.put("cardPwdKey", request.getCardPwdKey());
            map.put("yzm", request.getYzm());
        }
        map.put("taccountId", request.getTaccountId());
        map.put("cardId", request.getCardId());

        // Signing runs last, after every setter and map entry; getReqSign is not wrapped in try,
        // so its exceptions reach the caller.
        request.setSign(encryptManager.getReqSign(paramNames, map));
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.disableHtmlEscaping().create();
        return gson.toJson(request);
    }


    /**
     * 用户充值
     */
    public static String requestUserRecharge(MyApplication app, EncryptManager encryptManager, String chargeType, String chargeAmt, String currencyCode, String cardPwd, String pinKey, String randNum, String pinGetType, String cardId, String bankAcct) {
        RequestParams4UserRecharge request = new RequestParams4UserRecharge();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_RECHARGE);
        request.setFunCodePay("01");
        request.setMerchantId("YOUR_MERCHANT_ID");
        request.setChargeType(chargeType);
        request.setMobKey(encryptManager.getMobKey());
        request.setChargeAmt(encryptManager.getEncryptDES(chargeAmt));
        request.setUserId(Settings.getUserId());
        request.setCurrencyCode(currencyCode);
        request.setCardPwd(encryptManager.getEncryptDES(cardPwd));
        request.setTaccountId(encryptManager.getEncryptDES(Settings.getPay_id()));
        request.setPasswdType(encryptManager.getEncryptDES(pinGetType));
        request.setCardPwdKey(encryptManager.getEncryptDES(pinKey));
        request.setCardId(encryptManager.getEncryptDES(cardId));
        // As in the first recharge builder, only chargeType "2" sets randomNumber, and a null
        // chargeType throws here.
        if (chargeType.equals("2")) {
            request.setRandomNumber(encryptManager.getEncryptDES(randNum));
        }
        request.setBankAcct(encryptManager.getEncryptDES(bankAcct));

        String[] paramNames = { "seq", "funCode", "funCodePay", "IMEI", "MAC", "IP", "mobKey",
                "chargeAmt", "userId", "currencyCode", "cardPwd", "taccountId",
                "passwdType", "cardPwdKey", "randomNumber", "cardId", "bankAcct" };

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("funCodePay", request.getFunCodePay());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("chargeAmt", request.getChargeAmt());
        map.put("userId", request.getUserId());
        map.put("currencyCode", request.getCurrencyCode());
        map.put("cardPwd", request.getCardPwd());
        map.put("taccountId", request.getTaccountId());
        map.put("passwdType", request.getPasswdType());
        map.put("cardPwdKey", request.getCardPwdKey());
        map.put("randomNumber", request.getRandomNumber());
        map.put("cardId", request.getCardId());
        map.put("bankAcct", request.getBankAcct());
        request.setSign(encryptManager.getReqSign(paramNames, map));

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.disableHtmlEscaping().create();
        return gson.toJson(request);
    }


    /**
     * 获取订单参数
     */
    public static final String FUN_CODE_ORDER_TWO = "0105";

    /**
     * Unsigned bean with orderId and userId in clear under FUN_CODE_ORDER_TWO.
     */
    public static OrderRequestParams getOrder(MyApplication app, String orderId, String userId) {
        OrderRequestParams request = new OrderRequestParams();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_ORDER_TWO);
        request.setUserId(userId);
        request.setOrderId(orderId);
        return request;
    }

   /**
     * 查询交易记录
     */
    public static final String FUN_CODE_QUERY_ORDERS = "0501";

    /**
     * Unsigned bean for a filtered, paged transaction list; all filters and paging values are
     * passed through as strings.
     */
    public static RequestParams4TransactionList getTransactionList(MyApplication app, String torderId, String taccountId, String orderState, String startDate, String endDate, String type, String pageSize , String pageNo) {
        RequestParams4TransactionList request = new RequestParams4TransactionList();
        initRequestBean(app, request);
        // The code set here is FUN_CODE_AUTH_TRANSACTION ("0510"), not FUN_CODE_QUERY_ORDERS
        // declared just above.
        request.setFunCode(FUN_CODE_AUTH_TRANSACTION);
        request.setTorderId(torderId);
        request.setTaccountId(taccountId);
        request.setOrderState(orderState);
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setType(type);
        request.setPageSize(pageSize);
        request.setPageNo(pageNo);
        return request;

    }


    /**
     * Declared after getTransactionList, which uses it; Java allows this because the reference
     * sits inside a method body, not in another field's initializer.
     */
    public static final String FUN_CODE_AUTH_TRANSACTION = "0510";


    /**
     * 收款银行账号认证
     */
    public static final String FUN_CODE_AUTH_BANK_CONFIRM = "0509";
    /**
     * Unsigned bean with tmerDrawId and verufyAmt stored as passed.
     */
    public static RequestParams4AuthBankConfirm getRequestParams4AuthBankConfirm (MyApplication app, String tmerDrawId, String verufyAmt) {
        RequestParams4AuthBankConfirm request = new RequestParams4AuthBankConfirm();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_AUTH_BANK_CONFIRM);
        request.setTmerDrawId(tmerDrawId);
        request.setVerufyAmt(verufyAmt);

        return request;
    }

    public static final String FUN_CODE_AUTH_WITHDRAW_APPLY = "0507";

    /**
     * Unsigned withdrawal bean. payPwd, payPwdKey and passwdType are stored exactly as passed, so
     * any encryption must be done before the call; funCodeType is fixed at "01".
     */
    public static RequestParams4WithdrawApply getWithdrawApply(MyApplication app, String taccountId,String balance,String tmerDrawId,String payPwd,String payPwdKey,String passwdType,String bankid) {
        RequestParams4WithdrawApply request = new RequestParams4WithdrawApply();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_AUTH_WITHDRAW_APPLY);
        request.setFunCodeType("01");
        request.setTmerDrawId(tmerDrawId);
        request.setTaccountId(taccountId);//户口编号
        request.setBalance(balance);//提现金额
        request.setPayPwd(payPwd);//交易密码
        request.setPayPwdKey(payPwdKey);//keystore 交易密码
        request.setPasswdType(passwdType);//临时密码类型
        request.setBankid(bankid);

        return request;
    }


    /**
     * 查询所有的银行列表
     */
    public static final String FUNC_CODE_GET_ALL_BANK_INFO = "0514";

    /**
     * Signed JSON with no call-specific fields: the base bean gets only the funCode and mobKey,
     * and the six names in paramNames are signed. Signing errors are not caught.
     */
    public static String getAllBankInfo(MyApplication app, EncryptManager encryptManager) {

        BaseRequestParams request = new BaseRequestParams();
        initRequestBean(app, request);
        request.setFunCode(FUNC_CODE_GET_ALL_BANK_INFO);
        request.setMobKey(encryptManager.getMobKey());
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());

        request.setSign(encryptManager.getReqSign(paramNames, map));

        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * 获取省份
     */
    public static final String FUNC_CODE_GET_PROVINCE_INFO = "0512";

    /**
     * Same six-field shape as getAllBankInfo. A signing failure here is logged when debug is
     * enabled and the unsigned JSON is still returned.
     */
    public static String getProvinceInfo(MyApplication app, EncryptManager encryptManager) {

        BaseRequestParams request = new BaseRequestParams();
        initRequestBean(app, request);
        request.setFunCode(FUNC_CODE_GET_PROVINCE_INFO);
        request.setMobKey(encryptManager.getMobKey());
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());

        try {
            request.setSign(encryptManager.getReqSign(paramNames, map));
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "签名异常", e);
            }
        }

        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * 获取市
     */
    public static final String FUNC_CODE_GET_CITY_INFO = "0513";

    /**
     * Adds provinceId in clear as provId, which is also the seventh signed name; signing failures
     * are tolerated as in getProvinceInfo.
     */
    public static String getCityInfo(MyApplication app, EncryptManager encryptManager, String provinceId) {

        RequestParams4GetCitysInfo request = new RequestParams4GetCitysInfo();
        initRequestBean(app, request);
        request.setFunCode(FUNC_CODE_GET_CITY_INFO);
        request.setMobKey(encryptManager.getMobKey());
        request.setProvId(provinceId);
        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "provId"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("provId", request.getProvId());

        try {
            request.setSign(encryptManager.getReqSign(paramNames, map));
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "签名异常", e);
            }
        }

        Gson gson = new Gson();
        return gson.toJson(request);
    }


    /**
     * 根据银行id和城市id获取银行信息
     */
    public static final String FUNC_CODE_GET_BANK_INFO = "0515";

    /**
     * bankID and cityId are signed in clear; getReqSign is not wrapped in try, so its errors reach
     * the caller.
     */
    public static String getBankInfo(MyApplication app, EncryptManager encryptManager, String bankID, String cityId) {

        RequestParams4GetBankInfo request = new RequestParams4GetBankInfo();
        initRequestBean(app, request);
        request.setFunCode(FUNC_CODE_GET_BANK_INFO);
        request.setMobKey(encryptManager.getMobKey());
        request.setBankId(bankID);
        request.setCityId(cityId);

        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "bankId", "cityId"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("bankId", request.getBankId());
        map.put("cityId", request.getCityId());

        request.setSign(encryptManager.getReqSign(paramNames, map));

        Gson gson = new Gson();
        return gson.toJson(request);
    }


    /**
     * Another code that no builder in this class sets.
     */
    public static final String FUNC_CODE_ETF_INFO = "0016";

    /**
     * 查询账户绑定的银行卡信息
     */
    public static final String FUN_CODE_QUERY_BANK = "0505";

    /**
     * Signed JSON whose only call-specific field is the account id from Settings.getAccountId,
     * encrypted before signing; signing errors are not caught.
     */
    public static String cardInfoCheck(MyApplication app, EncryptManager encryptManager) {

        RequestParams4cardInfoCheck request = new RequestParams4cardInfoCheck();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_QUERY_BANK);
        request.setMobKey(encryptManager.getMobKey());
        String taccountId = Settings.getAccountId();
        request.setTaccountId(encryptManager.getEncryptDES(taccountId));


        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "taccountId"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("taccountId", request.getTaccountId());

        request.setSign(encryptManager.getReqSign(paramNames, map));


        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * 删除银行卡
     */
    private static final String FUN_CODE_DELETE_BANK_CARD = "0520";

    /**
     * Signed JSON for removing the bound bank card. taccountId comes from Settings.getPay_id and
     * is encrypted, and userId is Settings.getAccountId in clear. merchantId is serialized without
     * being signed. The funCode constant is private, so only this builder uses it.
     */
    public static String deleteBankCard(MyApplication app, EncryptManager encryptManager) {

        RequestParams4DeleteBankCard request = new RequestParams4DeleteBankCard();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_DELETE_BANK_CARD);
        request.setMobKey(encryptManager.getMobKey());
        String taccountID = Settings.getPay_id();
        request.setTaccountId(encryptManager.getEncryptDES(taccountID));
        request.setMerchantId(Settings.getMerchanid());
        request.setUserId(Settings.getAccountId());


        String[] paramNames = {"seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "taccountId", "userId"};

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("taccountId", request.getTaccountId());
        map.put("userId", request.getUserId());


        request.setSign(encryptManager.getReqSign(paramNames, map));

        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * 转账接口 查询2ID 是否存在
     */
    public static String getTranTaccountInfo(MyApplication app, EncryptManager encryptManager, String taccountId) {
        // The bean supplies its own name list and map through getParamNames and getMap instead of
        // arrays built here; both are read only after funCode "0901", taccountId (in clear) and
        // mobKey are set.
        RequestParams4TaccountInfo request = new RequestParams4TaccountInfo();
        initRequestBean(app, request);
        request.setFunCode("0901");
        request.setTaccountId(taccountId);
        request.setMobKey(encryptManager.getMobKey());
        request.setSign(encryptManager.getReqSign(request.getParamNames(), request.getMap()));

        Gson gson = new Gson();
        return gson.toJson(request);
    }


    /**
     * 根据账户获取用户id
     */
    public static String getTran2UserInfo(MyApplication app, EncryptManager encryptManager, String toUserId) {
        // Same self-signing pattern as getTranTaccountInfo, with funCode "0902" and toUserId in
        // clear; the names and values come from the bean after all setters ran.
        RequestParams4UserInfo request = new RequestParams4UserInfo();
        initRequestBean(app, request);
        request.setFunCode("0902");
        request.setToUserId(toUserId);
        request.setMobKey(encryptManager.getMobKey());
        request.setSign(encryptManager.getReqSign(request.getParamNames(), request.getMap()));

        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * 转账接口
     */
    public static String getTranInfo(MyApplication app, EncryptManager encryptManager, String userId,
                                     String toUserId, String tranAmt, String payPwd, String payPwdKey, String passwdType) {
        // Signed transfer JSON with funCode "0903". Both user ids, the amount, payPwd and
        // payPwdKey are DES-encrypted, but passwdType is stored as passed. The bean's own
        // getParamNames and getMap decide what is signed, and they are read after every setter.
        RequestParams4TranInfo request = new RequestParams4TranInfo();
        initRequestBean(app, request);
        request.setFunCode("0903");
        request.setMerchantId("YOUR_MERCHANT_ID");
        request.setMobKey(encryptManager.getMobKey());
        request.setUserId(encryptManager.getEncryptDES(userId));
        request.setToUserId(encryptManager.getEncryptDES(toUserId));
        request.setTranAmt(encryptManager.getEncryptDES(tranAmt));
        request.setPayPwd(encryptManager.getEncryptDES(payPwd));
        request.setPayPwdKey(encryptManager.getEncryptDES(payPwdKey));
        request.setPasswdType(passwdType);


        request.setSign(encryptManager.getReqSign(request.getParamNames(), request.getMap()));

        Gson gson = new Gson();
        return gson.toJson(request);
    }


    /**
     * 用户充值
     */
    public static String requestUserRecharge(MyApplication app, EncryptManager encryptManager, String chargeType,
                                             String chargeAmt, String currencyCode, String randNum,String cardId,String bankAcct) {
        // Recharge variant without card-password fields. funCodePay is fixed at "01" and userId is
        // Settings.getAccountId in clear. merchantId comes from Settings.getMerchanid and is not
        // signed, and taccountId comes from Settings.getPay_id and is encrypted. chargeType must
        // be non-null, and only "2" sets an encrypted randomNumber. Signing errors propagate to
        // the caller.
        RequestParams4UserRecharge request = new RequestParams4UserRecharge();
        initRequestBean(app, request);
        request.setFunCode(FUN_CODE_RECHARGE);

        request.setFunCodePay("01");
        request.setChargeType(chargeType);
        request.setMobKey(encryptManager.getMobKey());
        request.setChargeAmt(encryptManager.getEncryptDES(chargeAmt));
        request.setUserId(Settings.getAccountId());

        request.setCurrencyCode(currencyCode);
        request.setMerchantId(Settings.getMerchanid());

        request.setTaccountId(encryptManager.getEncryptDES(Settings.getPay_id()));
        if (chargeType.equals("2")) {
            request.setRandomNumber(encryptManager.getEncryptDES(randNum));
        }
        request.setCardId(encryptManager.getEncryptDES(cardId));
        request.setBankAcct(encryptManager.getEncryptDES(bankAcct));

        String[] paramNames = { "seq", "funCode", "funCodePay", "IMEI", "MAC", "IP", "mobKey",
                "chargeAmt", "userId", "currencyCode","taccountId",
                "randomNumber", "cardId", "bankAcct" };

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("funCodePay", request.getFunCodePay());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());

        map.put("chargeAmt", request.getChargeAmt());
        map.put("userId", request.getUserId());
        map.put("currencyCode", request.getCurrencyCode());
        map.put("taccountId", request.getTaccountId());
        map.put("randomNumber", request.getRandomNumber());
        map.put("cardId", request.getCardId());
        map.put("bankAcct", request.getBankAcct());
        request.setSign(encryptManager.getReqSign(paramNames, map));

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.disableHtmlEscaping().create();
        return gson.toJson(request);
    }

}
