/*
 * Startup screen that asks the server whether a newer client version exists and then routes the
 * user on. checkv sends the current version name with a timestamp, the IMEI and their MD5
 * signature. A successful answer with data is handed to VersionCheck, while any other outcome goes
 * through intentToLogin, which waits half a second and opens MainActivity or LoginActivity
 * according to the stored login flag. A back press sets isFinish, which stops intentToLogin from
 * scheduling the move.
 */
package com.zallarel.hualaishi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.VersionCheck;

public class LoadingActivity extends BaseActivity
{
  private Context mContext;
  /**
   * Set only by the back key, and checked when intentToLogin is called, not when the delayed task
   * later runs.
   */
  boolean isFinish = false;

  private void checkv()
  {
    final String oldCode = VersionCheck.getVerName(this.mContext);
    final String timestr = RequestParamterUtils.getTimestr();

    final String imei = RequestParamterUtils.getImei(this);
    // Unlike the account-bound requests, this signature covers only the timestamp followed by the
    // IMEI, with no account id.
    String md5text = MD5.GetMD5Code(timestr + imei);

    RequestParams params = new RequestParams();
    params.put("type", "0");
    params.put("clientVersion", oldCode);
    params.put("timestr", timestr);
    params.put("imei", imei);
    params.put("md5text", md5text);

    HttpClient.get("http://203.0.113.10:8081/example-app", "/app/mobile/checkVersion", params, new MyJsonHttpResponseHandler<ReturnObjectInfo>(this)
    {
      public void onSuccess(ReturnObjectInfo result)
      {
        // ret 0 with data passes the data string, LoginActivity and true to VersionCheck. ret 0
        // without data, any other ret and a failed request all fall through to the normal login
        // routing.
        if (result.ret == 0) {
          if (result.data != null)
          {
            new VersionCheck(LoadingActivity.this, LoginActivity.class, true, result.data.toString());
          }
          else {
            LoadingActivity.this.intentToLogin();
          }
        }
        else {
          LoadingActivity.this.intentToLogin();
        }
      }

      public void onFailure()
      {
        LoadingActivity.this.intentToLogin();
      }
    });
  }

  public void intentToLogin() {
    if (!this.isFinish)
      new Handler().postDelayed(new Runnable()
      {
        public void run() {
          boolean flag = Settings.getIsLogined();
          if (flag) {
            Intent intent = new Intent();
            intent.setClass(LoadingActivity.this, MainActivity.class);
            LoadingActivity.this.startActivity(intent);
            LoadingActivity.this.finish();
          }
          else {
            Intent intent = new Intent();
            intent.setClass(LoadingActivity.this, LoginActivity.class);
            LoadingActivity.this.startActivity(intent);
            LoadingActivity.this.finish();
          }
        }
      }
      , 500L);
  }

  public void initContentView()
  {
    setContentView(R.layout.activity_loading);
  }

  public void initView()
  {
  }

  public void initListener()
  {
  }

  public void initData() {
    this.mContext = this;
    checkv();
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean isDispatch = true;
    // Key code 4 is the back key and action 0 is key-down. Only the first, non-repeated press is
    // consumed here, so it finishes the screen once and returns true without passing the event on.
    if ((event.getKeyCode() == 4) && 
      (event.getAction() == 0) && 
      (event.getRepeatCount() == 0)) {
      this.isFinish = true;
      finish();
    } else {
      isDispatch = super.dispatchKeyEvent(event);
    }
    return isDispatch;
  }
}
