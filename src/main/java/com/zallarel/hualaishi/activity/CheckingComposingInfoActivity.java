/*
 * Shows a day's work schedule as a web page, with arrows to step back or forward one day and an
 * optional add button. The shown day lives in `calender`, and `dateStr` is its "yyyy-MM-dd" text.
 * Each change of day, plus each resume, calls `loadurl`, which signs the request and loads the
 * page for that day into the WebView. The add button opens `CheckingComposingAddActivity` only for
 * today or a later day, passing the date both plain and with its weekday.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 排班界面
 */
public class CheckingComposingInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One Intent is reused for every add click, so each click overwrites the same "dateStr" and
     * "dateStrE" extras.
     */
    Intent intent;
    SimpleDateFormat sdformat;
    Button btn_back;
    TextView tv_top_text;
    ImageView iv_left;
    TextView tv_time;
    ImageView iv_right;
    WebView webview_paiban;
    TextView tv_search;
    /**
     * Holds the day currently shown. The arrow handlers shift it, and `dateStr` is re-derived from
     * it after each shift so the two stay in step.
     */
    Calendar calender;
    /**
     * Sent as `sr_date` in the page URL and shown in `tv_time`.
     */
    String dateStr = "";

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_scheduling);
    }

    @Override
    public void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_top_text = (TextView) findViewById(R.id.tv_top_text);
        tv_top_text.setText("排班");
        tv_search = (TextView) findViewById(R.id.tv_search);
        btn_back.setVisibility(View.VISIBLE);
        tv_time = (TextView) findViewById(R.id.tv_time);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);

        webview_paiban = (WebView) findViewById(R.id.webview_paiban);

        webview_paiban.getSettings().setJavaScriptEnabled(true);
        webview_paiban.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview_paiban.setWebChromeClient(new WebChromeClient());

        // The add button is made visible and labelled only when a non-empty shop-binding value is
        // stored.
        if (Settings.getShopbindingadd() != null && !Settings.getShopbindingadd().equals("")) {
            tv_search.setVisibility(View.VISIBLE);
            tv_search.setText("添加");
        }
        webview_paiban.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void initListener() {
        btn_back.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    @Override
    public void initData() {
        intent = new Intent();
        // The pattern has no time part, so text it produces parses back to midnight, which lets
        // `onClick` compare whole days.
        sdformat = new SimpleDateFormat("yyyy-MM-dd");
        calender = Calendar.getInstance();
        dateStr = sdformat.format(calender.getTime());
        tv_time.setText(dateStr);
        loadurl();
    }

    /**
     * The signature is the MD5 of account id, IMEI and time string joined in that order. The same
     * three values, plus department, date and user id, go into the URL query. The view is made
     * visible first because `MyWebViewClient` hides it on a load error, so a new load brings it
     * back.
     */
    public void loadurl() {
        //获取时间
        String timestr = RequestParamterUtils.getTimestr();
        //获取imei
        String imei = RequestParamterUtils.getImei(this);
        //拼接字符串MD5加密
        String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);
        RequestParams params = new RequestParams();

        params.put("timestr", timestr);
        params.put("imei", imei);
        params.put("md5text", md5text);
        params.put("useraccount", Settings.getAccountId());
        webview_paiban.setVisibility(View.VISIBLE);
        webview_paiban.loadUrl("http://203.0.113.10:8081/zallarel/app/scheduling/listPage.do?dep_id=" + Settings.getDeptid() + "&sr_date=" + dateStr + "&user_id=" + Settings.getFUserId() + "&timestr=" + timestr + "&imei=" + imei + "&md5text=" + md5text + "&useraccount=" + Settings.getAccountId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_search:
                try {
                    // Both dates go through the same day-only format, so today at 15:30 becomes
                    // today at 00:00. The shown day then equals today rather than coming after it.
                    Date date1 = sdformat.parse(dateStr);
                    Date date2 = sdformat.parse(sdformat.format(Calendar.getInstance().getTime()));
                    int flag = date1.compareTo(date2);
                    // This local formatter adds the weekday name (E) for the add screen and leaves
                    // the field formatter unchanged.
                    SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd E");
                    String dateStrE = sdformat.format(calender.getTime());
                    // `Date.compareTo` returns -1, 0 or 1, so the add screen opens for today or
                    // any later day, and past days get the toast.
                    if (flag == 0 || flag == 1) {
                        intent.putExtra("dateStr", dateStr);
                        intent.putExtra("dateStrE", dateStrE);
                        intent.setClass(CheckingComposingInfoActivity.this, CheckingComposingAddActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort(this, "排班日期必须大于今天");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_left:
                // `Calendar.add` rolls over months and years, so one day back from the 1st gives
                // the last day of the previous month. The page is reloaded for the new `dateStr`
                // before the label is updated.
                calender.add(Calendar.DATE, -1);
                dateStr = sdformat.format(calender.getTime());
                loadurl();
                tv_time.setText(dateStr);
                break;

            case R.id.iv_right:
                calender.add(Calendar.DATE, 1);
                dateStr = sdformat.format(calender.getTime());
                loadurl();
                tv_time.setText(dateStr);
                break;
            default:
                break;
        }
    }

    public class MyWebViewClient extends WebViewClient {

        /**
         * Hides the WebView when a load fails, so no error page is shown until the next `loadurl`
         * makes it visible again.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webview_paiban.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so returning from the add screen refreshes the list for the
        // same shown day.
        loadurl();
        super.onResume();
    }
}
