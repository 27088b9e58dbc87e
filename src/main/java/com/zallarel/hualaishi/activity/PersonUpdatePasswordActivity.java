/*
 * Password-change screen. Pressing submit runs the Saripaar Validator over the annotated fields,
 * and success leads to doUpdatepwd. doUpdatepwd checks that both new entries match and differ from
 * the old password, then posts a signed request. On server success it shows the message, clears
 * the stored login password and closes. Validation failures put an error on the failing EditText
 * or show a toast.
 */
package com.zallarel.hualaishi.activity;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.bean.result.HttpResultLogin;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

/**
 * <B>类名称：</B>PersonUpdatePasswordActivity 修改密码<BR>
 * 
 */
public class PersonUpdatePasswordActivity extends BaseActivity implements
		View.OnClickListener, Validator.ValidationListener {

	Button back, updatepwd_btn;
	@Regex(order = 7)
	LinearLayout rl_btn_back;
	@Required(order = 1, messageResId = R.string.empty_message)
	@Regex(order = 2, pattern = "^[a-zA-Z0-9]{6,16}$", messageResId = R.string.pass_length_message)
	LinearLayout rl_now_pwd;
	@Required(order = 5, messageResId = R.string.empty_message)
	@Regex(order = 6, pattern = "^[a-zA-Z0-9]{6,16}$", messageResId = R.string.pass_length_message)
	LinearLayout rl_new_pwd;
	@Required(order = 9, messageResId = R.string.empty_message)
	@Regex(order = 10, pattern = "^[a-zA-Z0-9]{6,16}$", messageResId = R.string.pass_length_message)
	LinearLayout rl_again_pwd;

	/**
	 * Created in initContentView and given its listener in initListener; validate() on submit
	 * relies on both having run.
	 */
	Validator mValidator;
	HttpResultLogin login;
	LinearLayout ll;
	/**
	 * Rules run in ascending order, and only the first failure is reported. A field must be
	 * non-empty and 6 to 16 ASCII letters or digits: "abc123" passes, while "abc12" or "abc_123"
	 * fails.
	 */
	@Required(order = 3, messageResId = R.string.empty_message)
	@Regex(order = 4, pattern = "^[a-zA-Z0-9]{6,16}$", messageResId = R.string.pass_length_message)
	EditText oldpwd_et;
	@Required(order = 7, messageResId = R.string.empty_message)
	@Regex(order = 8, pattern = "^[a-zA-Z0-9]{6,16}$", messageResId = R.string.pass_length_message)
	EditText newpwd_et;
	@Required(order = 11, messageResId = R.string.empty_message)
	@Regex(order = 12, pattern = "^[a-zA-Z0-9]{6,16}$", messageResId = R.string.pass_length_message)
	EditText newpwd1_et;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_new_updatepwd);
		// The Validator reads the rule annotations from this activity's fields.
		mValidator = new Validator(this);// 验证

	}

	                                     @Override
										 public boolean onKeyDown(int keyCode,
												 KeyEvent event) {
		 // Finishes on the first press of Back, ignoring key repeats, and still passes the event
		 // to the superclass.
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			 this.finish();
		 }
		 return super.onKeyDown(keyCode, event);
	 }

	public void initView() {

		oldpwd_et = (EditText) findViewById(R.id.oldpwd_et);
		newpwd_et = (EditText)findViewById(R.id.newpwd_et) ;
		newpwd1_et = (EditText) findViewById(R.id.newpwd1_et);
		updatepwd_btn = (Button) findViewById(R.id.updatepwd_btn);
		back = (Button) findViewById(R.id.btn_back_pwd);

	}

	@Override
	public void initListener() {
		updatepwd_btn.setOnClickListener(this);
		mValidator.setValidationListener(this);
		back.setOnClickListener(this);

	}

	@Override
	public void initData() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reads the "userinfo" extra each time the activity starts; it is null when the caller did
		// not supply it.
		login = (HttpResultLogin) getIntent().getSerializableExtra("userinfo");
	}

	/**
	 * Override本地验证回调方法
	 */
	public void preValidation() {

	}

    /*
     * 验证回调函数
     */

	/**
	 * @see com.mobsandgeeks.saripaar.Validator.ValidationListener#onSuccess()
	 */
	@Override
	public void onValidationSucceeded() {
		doUpdatepwd();
	}

	/**
	 * @see com.mobsandgeeks.saripaar.Validator.ValidationListener#onFailure(android.view.View,
	 *      com.mobsandgeeks.saripaar.Rule)
	 */
	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// Failure message from the rule's messageResId, e.g. the length message when the pattern
		// fails.
		String errorMessage = failedRule.getFailureMessage();

		// An EditText gets the message as an inline error in gray and takes focus; any other view
		// shows a long toast.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(Html
					.fromHtml("<font color=#808183>" + errorMessage + "</font>"));
		} else {
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @see com.mobsandgeeks.saripaar.Validator.ValidationListener#onValidationCancelled()
	 */
	public void onValidationCancelled() {

	}

	/*
	 * 实现监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_pwd:
			this.finish();
			break;

		case R.id.updatepwd_btn: // 提交修改按钮
             // Runs the annotated rules; success calls onValidationSucceeded, which calls
             // doUpdatepwd.
             mValidator.validate();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 
	 * 功能描述：修改密码
	 * 
	 * 参数与返回说明:
	 * 
	 */
	public void doUpdatepwd() {

		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(PersonUpdatePasswordActivity.this);
		// Same signature scheme as the other screens: MD5 of account id, device id and timestamp
		// concatenated.
		String md5text = MD5.GetMD5Code(Settings.getAccountId()+imei+timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		// Parameters are built up front but sent only when both checks below pass.
		params.put("oldPassword", oldpwd_et.getText().toString());  
		params.put("newPassword", newpwd_et.getText().toString()); 

		String message;
		String newpassword = newpwd_et.getText().toString();
		
		// E.g. new "abc123" with confirmation "abc124" shows a toast and sends nothing.
		if (!newpassword.equals(newpwd1_et.getText().toString())) { // 两次输入的新密码不一致
			message = "2次密码输入不正确，请重新输入。";
			ToastUtil.showShort(PersonUpdatePasswordActivity.this,message);

		} else if (newpassword.equals(oldpwd_et.getText().toString())) {
			message = "新密码和旧密码不能一致，请重新输入。";
			ToastUtil.showShort(PersonUpdatePasswordActivity.this,message);

		} else {	

						HttpClient.post1("/app/user/updatePassword", params, new MyJsonHttpResponseHandler<BaseReturnInfo>(PersonUpdatePasswordActivity.this) {
							@Override
							public void onSuccess(BaseReturnInfo result) {
								// Only ret 0 counts as success; the server message is shown with a
								// re-login prompt.
								if (handleError(PersonUpdatePasswordActivity.this, result) && result.ret==0 ) {
									ToastUtil.showShort(PersonUpdatePasswordActivity.this,result.msg+"请重新登录！");
									// Clears the saved password so it is no longer kept after the
									// change.
									Settings.setLoginPwd("");
									PersonUpdatePasswordActivity.this.finish();
								}
							}

							@Override
							public void onFailure() {
							}
						});

			}

		}

	
}
