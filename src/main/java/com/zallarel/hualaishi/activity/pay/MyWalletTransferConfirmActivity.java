/*
 * Lets the signed-in user send wallet balance to a friend whose id and name arrive as intent
 * extras. Tapping the transfer button checks the typed amount and then opens
 * MyWalletCommonPwdActivity for a result. Only when that screen returns RESULT_OK with both pinKey
 * and pwd does confirmTransfer build the request through RequestParamesUtil and send it with
 * confirmHandler. A "0000" retCode opens MyWalletBanlanceOfWithdrawalActivity with the amount and
 * closes this screen; any other code only shows the server message. Amount, payer, payee, password
 * and pin key are kept in fields between the click and the result callback.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.BaseResponseParams;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

public class MyWalletTransferConfirmActivity extends BaseActivity implements View.OnClickListener {

    Button btn_back;
    ImageView iv_roll_avatar;
    TextView tv_roll_name;
    TextView tv_roll_tel;
    EditText et_roll_money;
    Button btn_roll;
    TextView tv_top_text;

    private MyApplication app;
    private EncryptManager encryptMgr;

    /**
     * Set from the amount field on each transfer click, before validation, and read later by
     * confirmTransfer once the password screen returns.
     */
    private String tranAmt;// 转账金额
    private String userId; //转账人
    private String toUserId; //接收人
    /**
     * pwd and pinKey stay null until onActivityResult receives both from the password screen.
     */
    String pwd;//支付密码
    private String pinKey;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_roll_myfriend);
    }

    @Override
    public void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        tv_top_text = (TextView) findViewById(R.id.tv_top_text);
        tv_top_text.setText("转到我的朋友");
        tv_roll_name = (TextView) findViewById(R.id.tv_roll_name);
        tv_roll_tel = (TextView) findViewById(R.id.tv_roll_tel);
        btn_roll = (Button) findViewById(R.id.btn_roll);
        iv_roll_avatar = (ImageView) findViewById(R.id.iv_roll_avatar);
        et_roll_money = (EditText) findViewById(R.id.et_roll_money);
    }

    @Override
    public void initListener() {
        btn_back.setOnClickListener(this);
        btn_roll.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // app and encryptMgr must be set here before confirmTransfer runs, because both are passed
        // into the request builder.
        app = (MyApplication) getApplication();
        encryptMgr = app.getAdapter(EncryptManager.class);

        Intent intent = getIntent();
        if (intent != null) {
            toUserId = intent.getStringExtra("toUserId");
            String toName = intent.getStringExtra("toName");

            // The payer is the locally stored user id, not an intent extra.
            userId = Settings.getUserId();

            tv_roll_name.setText(toName);
            // The phone line shows the receiver id itself.
            tv_roll_tel.setText(toUserId);
        }
    }

    private void confirmTransfer() {
        // getTranInfo turns the stored fields and the trailing "1" into the reqJson value that is
        // appended to the URL below; tranAmt is the string that passed the click checks.
        String trxParam = RequestParamesUtil.getTranInfo(app, encryptMgr, userId, toUserId, tranAmt, pwd, pinKey, "1");
        confirmHandler.getHttpsResponse(this, "https://203.0.113.10/mobilePayFront/mobPayFrontBusiness.do?reqJson=",
                trxParam);
    }

    private HttpsHandler confirmHandler = new HttpsHandler() {
        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            // Re-enables the transfer button so the user can try again after a network failure.
            btn_roll.setEnabled(true);
        }

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            // The body in msg.obj is read as a BaseResponseParams, and only its retCode and retMsg
            // are used.
            BaseResponseParams response = new Gson().fromJson(msg.obj.toString(), BaseResponseParams.class);
            if (!"0000".equals(response.getRetCode())) {
                ToastUtil.showShort(getApplicationContext(), response.getRetMsg());
                return;
            }

            Intent intent = new Intent(MyWalletTransferConfirmActivity.this, MyWalletBanlanceOfWithdrawalActivity.class);
            Bundle bundle = new Bundle();
            // The amount shown on the result screen is read from the field again at this point,
            // not taken from tranAmt.
            bundle.putString("chargeAmt", et_roll_money.getText().toString());
            bundle.putString("title", "余额转账");
            bundle.putString("msg", "转账");
            bundle.putString("content", "   ");
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            finish();
        }

        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);

            // The timeout toast appears only when the message carries no payload.
            if (msg.obj == null) {
                ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_roll:
                // For example, "12.5" passes every check below, while an empty field stops at the
                // first check.
                tranAmt = et_roll_money.getText().toString();

                if (tranAmt == null || tranAmt.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), "请输入金额");
                    return;
                }
                // Double.valueOf throws NumberFormatException on input like "." or "1.2.3", which
                // is caught and rejected here; "0.5" is rejected and "1" passes.
                double amount;
                try {
                    amount = Double.valueOf(tranAmt);
                } catch (NumberFormatException e) {
                    ToastUtil.showShort(getApplicationContext(), "请输入金额");
                    return;
                }
                if (amount < 1) {
                    Toast.makeText(this, "金额不能小于1", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(this, MyWalletCommonPwdActivity.class);
                // Request code 1; the password comes back in onActivityResult, which then sends
                // the transfer.
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as the user leaving the password screen, sends nothing.
        if (resultCode == RESULT_OK) {
            // Both extras must be present; if either is missing the method returns without sending
            // and leaves the earlier pwd and pinKey as they were.
            if (data != null && data != null && data.getExtras().getString("pinKey") != null && data.getExtras().getString("pwd") != null) {
                pinKey = data.getExtras().getString("pinKey");
                pwd = data.getExtras().getString("pwd");
            } else {
                return;
            }
            confirmTransfer();
        }
    }
}
