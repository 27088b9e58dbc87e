/*
 * Changes the user's login password through three PassGuardEdit fields that yield ciphertext
 * rather than plain strings. comfireOk reads the old, new and repeated passwords and rejects
 * empty, short, mismatched or weak input. It then calls attemptGetAccountList, which prepares
 * encryptManager and posts the update request built by RequestParamesUtil. The handler acts on a
 * reply only after encryptManager verifies its signature; it then clears encryptManager and, on
 * retCode "0000", shows the server message and closes. encryptManager is shared by initData, the
 * request path and the response path, and is fetched again whenever it is null.
 */
package com.zallarel.hualaishi.activity.pay;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.BaseResponseParams;
import com.zallarel.hualaishi.bean.ResponseParams4AccountList;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.PassGuardEditUtils;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.StringUtil;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.util.Map;

public class MyWalletUpdateLoginPwdActivity extends BaseActivity implements View.OnClickListener {

    Button btn_back;
    public static final String TAG = MyWalletUpdateLoginPwdActivity.class.getSimpleName();
    private EncryptManager encryptManager;
    private MyApplication app;

    private PassGuardEdit et_user_old_pwd;
    private PassGuardEdit et_user_new_pwd;
    private PassGuardEdit et_user_new_pwd1;
    private Button bt_update_pay_pwd;
    private LinearLayout activity_top;
    /**
     * Keys returned by PassGuardEditUtils.initPwd for the old and new fields; both are passed to
     * getUpdatePwdRequest together with the ciphertexts.
     */
    private String oldPWDKey;
    private String newPWDKey;
    TextView tv_top_text;

    private HttpsHandler handler = new HttpsHandler() {

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            // Parsed as ResponseParams4AccountList so that the signed parameter names and the
            // value map are available for verifyResSign.
            BaseResponseParams responseParams = new Gson().fromJson(msg.obj.toString(),
                    ResponseParams4AccountList.class);
            String[] merchantRsaName = responseParams.getResParamNames();
            Map<String, String> merchantRsaMap = responseParams.getResMap();

            // The response is acted on only when its signature verifies. encryptManager is then
            // cleared, and attemptGetAccountList fetches it again on the next submit.
            if (encryptManager.verifyResSign(merchantRsaName, merchantRsaMap)) { //应答报文验签通过，成功应答
                encryptManager = null;

                // A reply that fails verification, or any retCode other than "0000", ends here and
                // the user sees no message.
                if (responseParams.getRetCode().equals("0000")) {
                    ToastUtil.showShort(MyWalletUpdateLoginPwdActivity.this, "修改" + responseParams.getRetMsg());
                    finish();
                }
            }
        }

        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);

            // Only a timeout that carries no payload produces the toast.
            if (msg.obj == null) {
                ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
            }
        }

    };

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_user_login_pwd_update);
    }

    @Override
    public void initView() {
        tv_top_text = (TextView) findViewById(R.id.tv_top_text);
        btn_back = (Button) findViewById(R.id.btn_back);

        tv_top_text.setText("修改登录密码");
        bt_update_pay_pwd = (Button) findViewById(R.id.bt_update_pay_pwd);
        et_user_old_pwd = (PassGuardEdit) findViewById(R.id.et_user_old_pwd);
        oldPWDKey = PassGuardEditUtils.initPwd(et_user_old_pwd, null);

        et_user_new_pwd = (PassGuardEdit) findViewById(R.id.et_user_new_pwd);
        newPWDKey = PassGuardEditUtils.initPwd(et_user_new_pwd, null);

        et_user_new_pwd1 = (PassGuardEdit) findViewById(R.id.et_user_new_pwd1);
        // The confirmation field is set up with newPWDKey instead of a key of its own, and
        // comfireOk compares its ciphertext with the new password's ciphertext using equals.
        PassGuardEditUtils.initPwd(et_user_new_pwd1, newPWDKey);

        TextView tv_user_taccountId = (TextView) findViewById(R.id.tv_user_taccountId);
        // Shows the stored user_id, while the request itself uses Settings.getPay_id().
        String userId = Settings.getPrefs().getString("user_id", null);
        tv_user_taccountId.setText(userId);

        activity_top= (LinearLayout) findViewById(R.id.activity_top);
        activity_top.setBackgroundColor(getResources().getColor(R.color.mywallet_bg));
        tv_top_text.setTextColor(getResources().getColor(R.color.title_bg));
        // setBounds is required because setCompoundDrawables draws nothing for a drawable whose
        // bounds are empty.
        Drawable drawable= getResources().getDrawable(R.drawable.btn_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btn_back.setCompoundDrawables(drawable, null, null, null);
        btn_back.setBackgroundColor(getResources().getColor(R.color.mywallet_bg));
        btn_back.setTextColor(getResources().getColor(R.color.title_bg));
        btn_back.setVisibility(View.VISIBLE);

    }

    @Override
    public void initListener() {
        bt_update_pay_pwd.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        app = (MyApplication) getApplication();
        encryptManager = app.getAdapter(EncryptManager.class);
    }

    private void attemptGetAccountList(String oldPwd, String newPwd) {

        try {
            // Covers the case where an earlier verified reply set encryptManager to null.
            if (encryptManager == null) {
                encryptManager = app.getAdapter(EncryptManager.class);
            }
            // 初始化加密
            encryptManager.initEncrypt();
        } catch (Exception e) {
            // If initEncrypt throws, a toast is shown and no request is sent.
            Toast.makeText(MyWalletUpdateLoginPwdActivity.this, getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String taccountId = Settings.getPay_id();
        // With no stored pay id the method returns quietly, sending no request and showing no
        // message.
        if (!StringUtil.isEmpty(taccountId)) {
            String reqJson = RequestParamesUtil.getUpdatePwdRequest(app, encryptManager, taccountId, "1", oldPwd,
                    newPwd, "1", oldPWDKey, newPWDKey);
            handler.getHttpsResponse(this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", reqJson);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bt_update_pay_pwd:
                comfireOk();
                break;
        }
    }

    public void comfireOk() {
        String oldPwd = null;
        String newPwd = null;
        String newPwd1 = null;
        try {
            // Each field returns ciphertext, so the checks below test ciphertext for emptiness and
            // equality and use getLength for the typed length.
            oldPwd = et_user_old_pwd.getAESCiphertext();
            newPwd = et_user_new_pwd.getAESCiphertext();
            newPwd1 = et_user_new_pwd1.getAESCiphertext();

            if (StringUtil.isEmpty(oldPwd) || StringUtil.isEmpty(newPwd) || StringUtil.isEmpty(newPwd1)) {
                ToastUtil.showShort(MyWalletUpdateLoginPwdActivity.this, "密码不能为空");
                return;
            }
            // Six characters is the minimum, so a five-character entry in any of the three fields
            // stops here.
            if (et_user_old_pwd.getLength() < 6 || et_user_new_pwd.getLength() < 6
                    || et_user_new_pwd1.getLength() < 6) {
                ToastUtil.showShort(this, "密码长度不能小于6位");
                return;
            }
            if (!newPwd.equals(newPwd1)) {
                ToastUtil.showShort(MyWalletUpdateLoginPwdActivity.this, "两次密码不一样，请重新输入");
                return;
            }

            // 检测密码强度
            int[] passLevel = et_user_new_pwd.getPassLevel();
            // A value of 1 in either of the first two getPassLevel entries rejects the password;
            // only the new field is graded, because the repeat has already matched it.
            if (passLevel[0] == 1 || passLevel[1] == 1) {// 若是弱密码，则提示
                ToastUtil.showShort(MyWalletUpdateLoginPwdActivity.this, "密码必须是6-20位,字母,数字组合");
                return;
            }

            attemptGetAccountList(oldPwd, newPwd);

        } catch (Exception e) {
            // Any exception from the fields or the request path is only printed, and the screen
            // stays as it was with no message.
            e.printStackTrace();
        }

    }
}
