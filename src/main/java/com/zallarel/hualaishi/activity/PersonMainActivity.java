/*
 * Fragment for the personal page: it shows the user name and account from Settings and turns row
 * clicks into screen changes. The wallet, password, salary and about rows each start an activity.
 * Logout unbinds the push alias, keeps only the account id and password in Settings, clears the
 * local database tables and returns to LoginActivity. onNotice fetches a notice count for a badge,
 * and onResume shows the verification state from Settings.getKeyStep().
 */
package com.zallarel.hualaishi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.pay.MyWalletBindBankCardListActivity;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.result.HttpResultCommunicate;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.bean.result.HttpResultLogin;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseFragment;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.util.ArrayList;

public class PersonMainActivity extends BaseFragment implements View.OnClickListener {

    /**
     * Badge that onNotice shows with the notice count or hides when the count is "0".
     */
    TextView answer_number;
    String noticeData;
    // 我的钱包
    RelativeLayout my_wallet, about_us_rl, my_salary_rl, modify_password, exit_account, answer, mail_list;
    TextView tv_username, tv_useraccount, tv_top_text, umg_validate;
    ImageView forward_iv;
    ArrayList<HttpResultEmpCommunicate> contactsList = null;
    ArrayList<HttpResultCommunicate> communicateList = new ArrayList<HttpResultCommunicate>();
    SharedPreferences sp;

    HttpResultLogin login;
    private MyApplication app;
    private EncryptManager encryptManager;
    public final static int INFO_TAG = 3;
    LaucherDataBase dataBase;

    @Override
    public int initContentView() {
        return R.layout.activity_message_center;

    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView(View view) {
        // Kept for logout, where the database tables are cleared.
        dataBase = new LaucherDataBase(getActivity());
        about_us_rl = (RelativeLayout) view.findViewById(R.id.about_us_rl);
        tv_username = (TextView) view
                .findViewById(R.id.tv_username);
        tv_useraccount = (TextView) view
                .findViewById(R.id.tv_useraccount);
        modify_password = (RelativeLayout) view.findViewById(R.id.modify_password);
        exit_account = (RelativeLayout) view.findViewById(R.id.exit_account);

        my_salary_rl = (RelativeLayout) view.findViewById(R.id.my_salary_rl);
        my_wallet = (RelativeLayout) view.findViewById(R.id.my_wallet_rl);
        // Name and account are read from Settings when the view is built, so later changes appear
        // only when the view is rebuilt.
        tv_username.setText(Settings.getUserName());
        tv_useraccount.setText(Settings.getAccountId());
        tv_top_text = (TextView) view.findViewById(R.id.tv_top_text);
        tv_top_text.setText("我的");

        // Text and visibility are set in onResume.
        umg_validate = (TextView) view.findViewById(R.id.umg_validate);
    }

    public void initListener() {
        about_us_rl.setOnClickListener(this);
        my_wallet.setOnClickListener(this);
        my_salary_rl.setOnClickListener(this);
        modify_password.setOnClickListener(this);
        exit_account.setOnClickListener(this);
    }

    public void initData() {
        app = MyApplication.getInstance();
        // The EncryptManager is obtained from MyApplication by its class.
        encryptManager = app.getAdapter(EncryptManager.class);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // One Intent serves whichever branch runs; an id with no matching case starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_wallet_rl:
                intent.setClass(getActivity(), MyWalletBindBankCardListActivity.class);
                startActivity(intent);
                break;
            case R.id.modify_password:
                intent.setClass(getActivity(), PersonUpdatePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.my_salary_rl:
                intent.setClass(getActivity(), SalaryListActivity.class);
                startActivity(intent);
                break;
            case R.id.about_us_rl:
                intent.setClass(getActivity(),
                        PersonAboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.exit_account:
                //反绑定
                PushManager.getInstance().unBindAlias(getActivity(), Settings.getAccountId(), true);

                // Account id and password are parked in the "login" file so they survive clearing
                // the Settings preferences.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("login_id", Settings.getAccountId());
                editor.putString("login_pwd", Settings.getLoginPwd());
                editor.commit();
                sp = Settings.getPrefs();
                SharedPreferences.Editor settingEditor = sp.edit();
                // Removes every Settings key; the two parked values are read back from "login" and
                // written back through the Settings setters. "login" must not be cleared before
                // this read-back.
                settingEditor.clear();
                settingEditor.commit();
                Settings.setAccountId(sharedPreferences.getString("login_id", ""));
                Settings.setLoginPwd(sharedPreferences.getString("login_pwd", ""));
                settingEditor.commit();
                // Empties the "login" file once its values are restored, so it holds nothing after
                // logout.
                editor.clear();
                editor.commit();
                // 清除数据库表格
                dataBase.open();
                dataBase.deleteFaction();
                dataBase.close();
                intent.setClass(PersonMainActivity.this.getActivity(), LoginActivity.class);
                startActivity(intent);
                // Finishing the host activity keeps Back from returning to the logged-out screen.
                getActivity().finish();
                break;
        }
    }

    /**
     * <B>方法名称：</B>检查是否有通知<BR>
     */
    public void onNotice() {
        String timestr = RequestParamterUtils.getTimestr();
        String imei = RequestParamterUtils.getImei(getActivity());
        // Same signature scheme as the other requests: MD5 of account id, device id and timestamp,
        // with emp_id added as an extra parameter.
        String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei +timestr);
        RequestParams params = new RequestParams();
        params.put("timestr", timestr);
        params.put("imei", imei);
        params.put("md5text", md5text);
        params.put("useraccount", Settings.getAccountId());
        params.put("emp_id",Settings.getEmpid());
        HttpClient.post("/app/appNotice/getCountByEmpid", params, new MyJsonHttpResponseHandler<ReturnObjectInfo>(getActivity()) {
            @Override
            public void onSuccess(ReturnObjectInfo result) {
                if (result.data != null) {
                    noticeData =result.data.toString() ;
                    // The count is compared as text: "0" hides the badge, and any other value,
                    // e.g. "5", is shown as is.
                    if (!noticeData.equals("0")) {
                        answer_number.setVisibility(View.VISIBLE);
                        answer_number.setText(noticeData);
                    } else {
                        answer_number.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showShort(PersonMainActivity.this.getActivity(), "服务器连接超时，请稍候再试！");
            }
        });
    }

    @Override
    public void onResume() {
        // Key step "1" means verified, and the label is hidden. Otherwise the label reads
        // unverified, and its visibility is left unchanged.
        if(Settings.getKeyStep().equals("1")){
            umg_validate.setText("已验证");
            umg_validate.setVisibility(View.GONE);
        }else{
            umg_validate.setText("未验证");
        }

        super.onResume();
    }
}
