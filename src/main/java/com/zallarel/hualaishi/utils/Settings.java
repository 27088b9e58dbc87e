/*
 * Wraps one private SharedPreferences file, "wl_prefs", in static get/set pairs, each keyed by the
 * string constant declared just above it. Every setter opens an editor, puts one value and calls
 * commit(), so the write is on disk before the method returns; the boolean it returns is dropped.
 * Every string getter falls back to "" and the login flag to false, so a caller cannot tell a
 * missing key from one stored as empty. Nothing is cached here: each call fetches the preferences
 * again, so the next get after any set sees the new value.
 */
package com.zallarel.hualaishi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallarel.hualaishi.appwidget.MyApplication;

/**
 * 对SharedPreferences进行分装管理,直接SharedPreferences对应的get和set方法就可以完成本地数据设置
 */
public class Settings {
    public static final String TAG = "SharedPreUtil";

    public static final String KEY_HOW_LOCK = "lock_method";
    /**
     * A separate key from KEY_LOGINED ("is_logined"); setIsLogined and getIsLogined use only
     * KEY_LOGINED, so the two flags never share a value.
     */
    public static final String KEY_LOGIN = "logged_in";
    /**
     * Three distinct codes, 1, 2 and 3, stored under KEY_HOW_LOCK by whoever uses them; this class
     * has no accessor for that key.
     */
    public static final int VALUE_SET_LOCK = 1;
    public static final int VALUE_OPEN_LOCK = 2;
    public static final int VALUE_RESET_LOCK = 3;
    /**
     * setVIDEO and getVIDEO write the literal "video" rather than this constant, so the two
     * strings must stay identical or code that reads through VIDEO sees a different entry.
     */
    public static final String VIDEO = "video";

    /**
     * Reaches the preferences through MyApplication.getInstance() on every call, so it works only
     * once that instance exists; MODE_PRIVATE limits the file to this app.
     */
    public static SharedPreferences getPrefs() {
        return MyApplication.getInstance().getSharedPreferences("wl_prefs",
                Context.MODE_PRIVATE);
    }


    /**
     * As with VIDEO, the accessors below repeat this key as a literal, and renaming one without
     * the other splits the data into two entries.
     */
    public static final String WORKLOGADD = "worklogadd";//附加日志的权限


    /**
     * 设置视频权限
     * @param video
     */
    public static void setVIDEO(String video){
        // commit() writes synchronously on the calling thread; a null value removes the key, after
        // which the getter returns "" again.
        getPrefs().edit().putString("video",video).commit();
    }
    public static String getVIDEO(){
        // The "" default also comes back for a key never written, so callers must treat "" as "not
        // granted or not set".
        return getPrefs().getString("video","");
    }

    /**
     * 设置添加日志权限
     * @param worklogadd
     */
    public static void setWorkLogAdd(String worklogadd){
        getPrefs().edit().putString("worklogadd",worklogadd).commit();
    }
    public static String getWorkLogAdd(){
    return getPrefs().getString("worklogadd","");
    }

    /**
     * The stored key is "worklog", not "worklogview"; values saved under it survive only while
     * this exact string stays the same.
     */
    public static final String WORKLOGVIEW = "worklog";//日志的权限

    /**
     * 设置查看日志列表权限
     * @param worklog
     */
    public static void setWorkLog(String worklog){
        getPrefs().edit().putString("worklog",worklog).commit();
    }
    public static String getWorkLog(){
        return getPrefs().getString("worklog","");
    }

    /**
     * Both accessors repeat this key as a literal, so the constant and the literals must change
     * together.
     */
    public static final String ADDRESSAPPLY = "addressapply";//地址申请的权限

     /**
     * 设置地址申请的权限
     * @param addressapply
     */
        public static void setAddressApply(String addressapply){
         getPrefs().edit().putString("addressapply",addressapply).commit();
      }
        public static String getAddressApply(){
          return getPrefs().getString("addressapply","");
     }
    public static final String UPDATEWORKTIME = "updateworktime";//更新考勤权限的权限

     /**
     * 设置更新考勤列表的权限
     * @param updateworktime
     */
        public static void setUpdateWorkTime(String updateworktime){
         getPrefs().edit().putString("updateworktime",updateworktime).commit();
      }
        public static String getUpdateWorkTime(){
            return getPrefs().getString("updateworktime","");
     }

    /**
     * The key is spelled "mallgoodsmannager" both here and in the literals below; correcting the
     * spelling would strand values already saved under the old key.
     */
    public static final String MALLGOODSMANAGER = "mallgoodsmannager";//商城的权限

    /**
     * 设置商城查看商品的权限
     * @param mallgoods
     */
    public static void setMallGoodsView(String mallgoods){
        getPrefs().edit().putString("mallgoodsmannager",mallgoods).commit();
    }
    public static String getMallGoodsView(){
        return getPrefs().getString("mallgoodsmannager","");
    }
    /**
     * Keys are matched exactly, so "shopcode" here and in the literals below must keep the same
     * case.
     */
    public static final String SHOPCODE = "shopcode";//店铺的appcode

    /**
     * 设置店铺的appcode
     * @param shopCode
     */
    public static void setShopCode(String shopCode){
        getPrefs().edit().putString("shopcode",shopCode).commit();
    }
    public static String getShopCode(){
        return getPrefs().getString("shopcode","");
    }
    /**
     * The key for employee management is "employee", shared only by this constant and the two
     * literals below.
     */
    public static final String EMPMANAGE = "employee";//员工管理的权限

    /**
     * 设置员工管理权限
     * @param emp
     */
    public static void setEmpManager(String emp){
        getPrefs().edit().putString("employee",emp).commit();
    }
    public static String getEmpManager(){
        return getPrefs().getString("employee","");
    }
    /**
     * Stored as "emp_add", while the edit permission below uses the different prefix "em_edit";
     * each is its own entry.
     */
    public static final String EMPADD = "emp_add";//员工添加的权限

    /**
     * 设置员工添加的权限
     * @param emp
     */
    public static void setEmpAdd(String emp){
        getPrefs().edit().putString("emp_add",emp).commit();
    }
    public static String getEmpAdd(){

        return getPrefs().getString("emp_add","");
    }
    /**
     * The key "em_edit" is kept as written; changing it makes getEmpEdit return "" for everything
     * saved before.
     */
    public static final String EMPEDIT = "em_edit";//员工更新的权限

    /**
     * 设员工修改信息的权限
     * @param emp
     */
    public static void setEmpEdit(String emp){
        getPrefs().edit().putString("em_edit",emp).commit();
    }
    public static String getEmpEdit(){
        return getPrefs().getString("em_edit","");
    }
    /**
     * Order-view permission, read back by getMallOrdView with "" as the default.
     */
    public static final String MALLORDMANAGER = "mallordmanager";//订单的权限

    /**
     * 商城订单权限
     * @param mallord
     */
    public static void setMallOrdView(String mallord){
        getPrefs().edit().putString("mallordmanager",mallord).commit();
    }
    public static String getMallOrdView(){
        return getPrefs().getString("mallordmanager","");
    }
    /**
     * Both accessors use the literal "businessadd", which must equal this constant.
     */
    public static final String BUSINESSADD = "businessadd";//店铺增加升级的权限

    /**
     * 设置店铺升级的提交权限
     * @param businessadd
     */
    public static void setBusinessAdd(String businessadd){
        getPrefs().edit().putString("businessadd",businessadd).commit();
    }
    public static String getBusinessAdd(){
        return getPrefs().getString("businessadd","");
    }
    /**
     * The one boolean entry in the file: getIsLogined returns false until setIsLogined(true) has
     * been called.
     */
    public static final String KEY_LOGINED = "is_logined";
    /**
     * 是否登录过
     * @return
     */
    public static boolean getIsLogined() {
        return getPrefs().getBoolean(KEY_LOGINED, false);
    }
    /**
     * Read and written through the constant, so renaming the value here moves both accessors
     * together.
     */
    public static final String FLAG = "Flag";

    public static String getFlag() {
        return getPrefs().getString(FLAG, "");
    }
    public static void setFlag(String flag) {
        getPrefs().edit().putString(FLAG, flag).commit();
    }
    /**
     * getPayPwd returns whatever string is stored under "password", or "" if none is.
     */
    public static final String KEY_PWD = "password";

    /**
     * 获取资金密码(支付密码)
     * @return
     */
    public static String getPayPwd() {
        return getPrefs().getString(KEY_PWD, "");
    }


    /**
     * Read separately from KEY_PWD; the two values are stored and returned independently.
     */
    public static final String KEY_PWD_KEY = "password_key";

    /**
     * 获取资金密码(支付密码)对应的key
     * @return
     */
    public static String getPayPwdKey() {
        return getPrefs().getString(KEY_PWD_KEY, "");
    }


    /**
     * "user_id" and USERID ("userid") are two different entries, so getUserId and getFUserId can
     * return different values.
     */
    public static final String KEY_USER_ID = "user_id";

    /**
     * 获取登录用户ID
     * @return
     */
    public static String getUserId() {
        return getPrefs().getString(KEY_USER_ID, "");
    }

    /**
     * 设置登录用户ID
     */

    public static void setUserId(String userid) {
        // commit() blocks until the value is saved; passing null removes "user_id" instead of
        // storing it.
        getPrefs().edit().putString(KEY_USER_ID, userid).commit();
    }
    /**
     * Read by getFUserId and written by setFUserId only; it never mirrors KEY_USER_ID.
     */
    public static final String USERID = "userid";

    /**
     * 获取登录用户ID
     * @return
     */
    public static String getFUserId() {
        return getPrefs().getString(USERID, "");
    }

    /**
     * 设置登录用户ID
     */

    public static void setFUserId(String userid) {
        getPrefs().edit().putString(USERID, userid).commit();
    }
    public static final String USERNAME = "username";

    public static String getUserName() {
        return getPrefs().getString(USERNAME, "");
    }
    public static void setUserName(String username) {
        getPrefs().edit().putString(USERNAME, username).commit();
    }
    /**
     * Despite the doc comment below, this key is "account_id", separate from both user id entries.
     */
    public static final String KEY_ACCOUNT_ID = "account_id";

    /**
     * 获取登录用户ID
     * @return
     */
    public static String getAccountId() {
        return getPrefs().getString(KEY_ACCOUNT_ID, "");
    }
    public static void setAccountId(String accoutid) {
        getPrefs().edit().putString(KEY_ACCOUNT_ID, accoutid).commit();
    }
    /**
     * Stored as plain text under "login_pwd"; the getter returns it exactly as the setter received
     * it.
     */
    public static final String KEY_LOGIN_PWD = "login_pwd";

    /**
     * 获取登录密码
     * @return
     */
    public static String getLoginPwd() {
        return getPrefs().getString(KEY_LOGIN_PWD, "");
    }
    public static void setLoginPwd(String loginpwd) {
        getPrefs().edit().putString(KEY_LOGIN_PWD, loginpwd).commit();
    }
    /**
     * getPay_id and setPayId share this key even though their names differ in style.
     */
    public static final String KEY_PAY_ID = "user_pay_id";

    public static String getPay_id() {
        return getPrefs().getString(KEY_PAY_ID, "");
    }
    public static void setPayId(String payid) {
        getPrefs().edit().putString(KEY_PAY_ID, payid).commit();
    }
    /**
     * 设置是否已经登录
     *
     * @param bool
     */
    public static void setIsLogined(boolean bool) {
        // Writes under KEY_LOGINED ("is_logined"), the same key getIsLogined reads with a default
        // of false.
        getPrefs().edit().putBoolean(KEY_LOGINED, bool).commit();
    }
    /**
     * The whole cookie is kept as one string; the getter returns "" before any cookie has been
     * saved.
     */
    public static final String COOKIE = "cookie";
    public static String getCookie(){
        return getPrefs().getString(COOKIE,"");
    }
    public static void setCookie(String cookie) {
        getPrefs().edit().putString(COOKIE, cookie).commit();
    }
    /**
     * The step is kept as a string, so callers compare text, not numbers; "" means nothing stored
     * yet.
     */
    public static final String KEY_STEP = "pay_bind_step";
    public static String getKeyStep(){
        return getPrefs().getString(KEY_STEP,"");
    }
    public static void setKeyStep(String flag){
        getPrefs().edit().putString(KEY_STEP, flag).commit();
    }
    public static final String COMPID = "compid";

    public static void setCompid(String compid){
        getPrefs().edit().putString(COMPID,compid).commit();
    }
    public static String getCompid(){
        return getPrefs().getString(COMPID,"");
    }
    /**
     * The stored key is "emptid"; values saved earlier are found only while this exact string is
     * used.
     */
    public static final String DEPTID = "emptid";

    public static void setDeptid(String deptid){
        getPrefs().edit().putString(DEPTID,deptid).commit();
    }
    public static String getDeptid(){
        return getPrefs().getString(DEPTID,"");
    }
    /**
     * Employee id key, independent of EMPMANAGE ("employee") and the two user id keys.
     */
    public static final String EMPID = "empid";
    public static void setEmpid(String empid){
        getPrefs().edit().putString(EMPID,empid).commit();
    }
    public static String getEmpid(){
        return getPrefs().getString(EMPID,"");
    }
    public static final String SEX = "sex";

    public static void setSex(String sex){
        getPrefs().edit().putString(SEX,sex).commit();
    }
    public static String getSex(){
        return getPrefs().getString(SEX,"");
    }
    /**
     * The distance is kept as a string; any parsing into a number happens in the caller.
     */
    public static final String DISTANCE = "distance";
    public static void setDistance(String distance){
        getPrefs().edit().putString(DISTANCE,distance).commit();
    }
    public static String getDistance(){
        return getPrefs().getString(DISTANCE,"");
    }

    /**
     * The key is spelled "deptateview"; renaming it loses values already saved.
     */
    public static final String DEPTATTEVIEW = "deptateview";
    public static void setDeptatteview(String deptatteview){
        getPrefs().edit().putString(DEPTATTEVIEW,deptatteview).commit();
    }
    public static String getDeptatteview(){
        return getPrefs().getString(DEPTATTEVIEW,"");
    }
    /**
     * The key "oredertview" is kept as written, and OREDERBISVIEW below is a separate entry.
     */
    public static final String OREDERTVIEW = "oredertview";
    public static void setOredertview(String oredertview){
        getPrefs().edit().putString(OREDERTVIEW,oredertview).commit();
    }
    public static String getOredertview(){
        return getPrefs().getString(OREDERTVIEW,"");
    }
    /**
     * REPORTVIEW and REPORTADD below are two separate keys and are read independently.
     */
    public static final String REPORTVIEW = "reportview";
    public static void setReportview(String reportview){
        getPrefs().edit().putString(REPORTVIEW,reportview).commit();
    }
    public static String getReportview(){
        return getPrefs().getString(REPORTVIEW,"");
    }
    public static final String REPORTADD = "reportadd";
    public static void setReportadd(String reportadd){
        getPrefs().edit().putString(REPORTADD,reportadd).commit();
    }
    public static String getReportadd(){
        return getPrefs().getString(REPORTADD,"");
    }

    public static final String ATTERULEVIEW = "atteruleview";
    public static void setAtteruleview(String atteruleview){
        getPrefs().edit().putString(ATTERULEVIEW,atteruleview).commit();
    }
    public static String getAtteruleview(){
        return getPrefs().getString(ATTERULEVIEW,"");
    }
    /**
     * Leader status is a string here, not a boolean, so it defaults to "" rather than false.
     */
    public static final String ISLEADER = "isleader";
    public static void setIsleader(String isleader){
        getPrefs().edit().putString(ISLEADER,isleader).commit();
    }
    public static String getIsleader(){
        return getPrefs().getString(ISLEADER,"");
    }
    /**
     * The three supplier binding keys (add, view, del) are independent entries with no link
     * between them.
     */
    public static final String SUPBINDINGADD = "supbindingadd";
    public static void setSupbindingadd(String supbindingadd){
        getPrefs().edit().putString(SUPBINDINGADD,supbindingadd).commit();
    }
    public static String getSupbindingadd(){
        return getPrefs().getString(SUPBINDINGADD,"");
    }
    public static final String SUPBINDINGVIEW = "supbindingview";
    public static void setSupbindingview(String supbindingview){
        getPrefs().edit().putString(SUPBINDINGVIEW,supbindingview).commit();
    }
    public static String getSupbindingview(){
        return getPrefs().getString(SUPBINDINGVIEW,"");
    }
    public static final String SUPBINDINGDEL = "supbindingdel";
    public static void setSupbindingdel(String supbindingdel){
        getPrefs().edit().putString(SUPBINDINGDEL,supbindingdel).commit();
    }
    public static String getSupbindingdel(){
        return getPrefs().getString(SUPBINDINGDEL,"");
    }
    /**
     * The four shop binding keys (view, add, edit, del) are each read and written on their own.
     */
    public static final String SHOPBINDINGVIEW = "shopbindingview";
    public static void setShopbindingview(String shopbindingview){
        getPrefs().edit().putString(SHOPBINDINGVIEW,shopbindingview).commit();
    }
    public static String getShopbindingview(){
        return getPrefs().getString(SHOPBINDINGVIEW,"");
    }
    public static final String SHOPBINDINGADD = "shopbindingadd";
    public static void setShopbindingadd(String shopbindingadd){
        getPrefs().edit().putString(SHOPBINDINGADD,shopbindingadd).commit();
    }
    public static String getShopbindingadd(){
        return getPrefs().getString(SHOPBINDINGADD,"");
    }
    public static final String SHOPBINDINGEDIT = "shopbindingedit";
    public static void setShopbindingedit(String shopbindingedit){
        getPrefs().edit().putString(SHOPBINDINGEDIT,shopbindingedit).commit();
    }
    public static String getShopbindingedit(){
        return getPrefs().getString(SHOPBINDINGEDIT,"");
    }
    public static final String SHOPBINDINGDEL = "shopbindingdel";
    public static void setShopbindingdel(String shopbindingdel){
        getPrefs().edit().putString(SHOPBINDINGDEL,shopbindingdel).commit();
    }
    public static String getShopbindingdel(){
        return getPrefs().getString(SHOPBINDINGDEL,"");
    }
    /**
     * The key "quanxianid" is used as written by both accessors.
     */
    public static final String QUANXIANID = "quanxianid";
    public static void setQuanxianid(String quanxianid){
        getPrefs().edit().putString(QUANXIANID,quanxianid).commit();
    }
    public static String getQuanxianid(){
        return getPrefs().getString(QUANXIANID,"");
    }
    public static final String OREDERBISVIEW = "orederbisview";
    public static void setOrederbisview(String orederbisview){
        getPrefs().edit().putString(OREDERBISVIEW,orederbisview).commit();
    }
    public static String getOrederbisview(){
        return getPrefs().getString(OREDERBISVIEW,"");
    }
    /**
     * The key is "storedetailview" although the accessors are named setStoreDetail and
     * getStoreDetail.
     */
    public static final String STOREDETAILVIEW = "storedetailview";
    public static void setStoreDetail(String storedetailview){
        getPrefs().edit().putString(STOREDETAILVIEW,storedetailview).commit();
    }
    public static String getStoreDetail(){
        return getPrefs().getString(STOREDETAILVIEW,"");
    }
    /**
     * The key contains colons; SharedPreferences takes any string as a key, so it is stored as is.
     */
    public static final String HOWANG_TOTAL = "howang:total:view";
    public static void setTotal(String total){
        getPrefs().edit().putString(HOWANG_TOTAL,total).commit();
    }
    public static String getTotal(){
        return getPrefs().getString(HOWANG_TOTAL,"");
    }
    public static final String REVENUE_MANAGER = "revenue_manager";
    public static void setRevenueManager(String revenueManager){
        getPrefs().edit().putString(REVENUE_MANAGER,revenueManager).commit();
    }
    public static String getRevenueManager(){
        return getPrefs().getString(REVENUE_MANAGER,"");
    }
    /**
     * The key "merchanid" is used as written; it is the last entry in this file.
     */
    public static final String MERCHANID = "merchanid";
    public static void setMerchanid(String merchanid){
        getPrefs().edit().putString(MERCHANID,merchanid).commit();
    }
    public static String getMerchanid(){
        return getPrefs().getString(MERCHANID,"");
    }
}
