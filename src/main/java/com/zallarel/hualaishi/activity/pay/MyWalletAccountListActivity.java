/*
 * Shows the wallet's records in one pull-to-refresh XListView, with two tabs: transaction records
 * for the current month, fetched in pages of 20, and financial records, fetched in one request.
 * initData sets the date range and requests page 1. Each request encrypts the pay id, signs the
 * parameters through EncryptManager, turns them into JSON with Gson and sends them through an
 * HttpsHandler. The success handlers fill accountList or fan_list and attach an adapter. The
 * fields flag, flag1, page and list carry state between the tab clicks, refresh, load-more and the
 * response callbacks.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.FannicalAdapter;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.AccountItem;
import com.zallarel.hualaishi.bean.RequestParams4AccountList;
import com.zallarel.hualaishi.bean.RequestParams4SolutionCard;
import com.zallarel.hualaishi.bean.ResponseParams4AccountList;
import com.zallarel.hualaishi.bean.result.HttpResultFannicaObject;
import com.zallarel.hualaishi.bean.result.HttpResultFannicial;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 账户记录查询，财经记录查询
 * Expression:对账目明细的封装处理
 */
public class MyWalletAccountListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    public static final String TAG = MyWalletAccountListActivity.class.getSimpleName();

    /**
     * Shared by both tabs, so its adapter is swapped between AccountAdapter and FannicalAdapter
     * whenever the tab's data arrives.
     */
    XListView mListView;
    private AccountAdapter mAdapter;
    private FannicalAdapter fAdapter;
    private Button btn_back;

    private TextView emptyView;

    /**
     * Used to delay refresh and load-more work by one second; created in initView, so those
     * callbacks depend on initView having run.
     */
    private Handler mHandler;

    /**
     * Holds only the most recent page from an account response. Its size decides whether load-more
     * stays enabled, and onLoadMore clears it before asking for the next page.
     */
    private List<AccountItem> list;

    private EncryptManager encryptManager;
    private MyApplication app;

    /**
     * 1-based page number sent with account requests: reset to 1 by the trading tab and by
     * refresh, and raised by one on load-more.
     */
    private int page = 1;
    private Button top_left, top_right;
    /**
     * Chooses which request onRefresh and onLoadMore send.
     */
    private int flag = 0;// 0：交易记录，1：财经记录
    /**
     * Static, so every instance shares it; it holds the time of the last onRefresh call and drives
     * the 2-second throttle.
     */
    public static long time = 0;
    /**
     * When true, the next account success builds a new AccountAdapter; when false, it only
     * notifies the existing one. The trading tab sets it to true and load-more on that tab sets it
     * to false.
     */
    boolean flag1 = true;

    /**
     * The start and end values here are replaced in initData by the first day of the current month
     * and today.
     */
    private String startDate = "2015-12-01";

    private String endDate = "2015-12-17";
    /**
     * Collects every account page shown so far; the trading tab and refresh clear it, and the
     * success handler appends to it.
     */
    private List<AccountItem> accountList;
    List<HttpResultFannicaObject> fan_list;
    boolean istrue;
    private LinearLayout activity_top;
    private TextView tv_top_text;

    /**
     * The two tab button ids; isCheck walks this array to highlight the selected tab and reset the
     * other.
     */
    int idarr[] = new int[] { R.id.btn_trading, R.id.btn_financial };
    SimpleDateFormat sdformat;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_account_list);
    }

    @Override
    public void initView() {
        mListView = (XListView) findViewById(R.id.lv_account);
        btn_back = (Button) findViewById(R.id.btn_back);
        top_left = (Button) findViewById(R.id.btn_trading);
        top_right = (Button) findViewById(R.id.btn_financial);
        // The trading tab starts highlighted, which matches the starting flag of 0.
        top_left.setBackgroundResource(R.drawable.shape_financial_left);
        top_left.setTextColor(getResources().getColor(R.color.white));
        top_right.setBackgroundResource(R.drawable.shape_financial_right);
        top_right.setTextColor(getResources().getColor(R.color.mywellat_top));

        emptyView = (TextView) findViewById(R.id.tv_empty_view);
        mListView.setEmptyView(emptyView);
        btn_back.setVisibility(View.VISIBLE);
        mHandler = new Handler();
        // Load-more stays off until a response returns a full page of 20 rows.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
    }

    private void finishLoading() {

    }

    /**
     * Builds and sends one account-list request for the given page between startDate and endDate,
     * with a page size of 20; the reply arrives in accountsHandler. An exception from initEncrypt
     * is only printed, and the request is still built. app and encryptManager must already be set
     * by initData.
     */
    private void getAccounts(int page) {

        try {
            encryptManager.initEncrypt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String taccountId = Settings.getPay_id();
        RequestParams4AccountList requestParams = RequestParamesUtil.getAccountListRequestBean(app, encryptManager.getEncryptDES(taccountId), startDate, endDate, String.valueOf(page), String.valueOf(20)); 
        requestParams.setMobKey(encryptManager.getMobKey());
        // The sign is computed last, over the parameter names and map, after mobKey has been set.
        requestParams.setSign(encryptManager.getReqSign(requestParams.getParamNames(), requestParams.getMap()));
        String reqStr = new Gson().toJson(requestParams);
        accountsHandler.getHttpsResponse(this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", reqStr, true);

    }

    /**
     * Handles account-list replies by adding the page to accountList and then either building or
     * refreshing the adapter, depending on flag1.
     */
    private HttpsHandler accountsHandler = new HttpsHandler() {

        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);

            finishLoading();
        }

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            finishLoading();
            // msg.obj carries the response JSON body, which Gson maps onto
            // ResponseParams4AccountList.
            ResponseParams4AccountList response = new Gson().fromJson(msg.obj.toString(), ResponseParams4AccountList.class);
            if (response.getAccountList() != null) {
                list = response.getAccountList();

                // The new rows are appended, so accountList keeps every page loaded so far while
                // list keeps only this one.
                for (int i = 0; i < response.getAccountList().size(); i++) {
                    accountList.add(response.getAccountList().get(i));
                }
            }
            // Paging rule: a page of 20 rows turns load-more on, while a page of 13 rows (or no
            // list at all) turns it off, because a short page means no further pages.
            if (list == null)
                mListView.setPullLoadEnable(false);
            else if (list.size() < 20) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
            // A new adapter is built after a tab switch. On load-more the same accountList has
            // grown in place, so notifying the adapter is enough to redraw.
            if (flag1) {
                mAdapter = new AccountAdapter(getApplicationContext(), accountList);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);

            // The timeout toast appears only when the message carries no object.
            if (msg.obj == null) {
                ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
            }
        }

    };

    @Override
    public void initListener() {
        btn_back.setOnClickListener(this);
        mListView.setXListViewListener(this);
        top_left.setOnClickListener(this);
        top_right.setOnClickListener(this);
    }

    /**
     * Example: if the current month is March, Calendar.MONTH gives 2, so month becomes 3, it is
     * padded to "03", and startDate becomes year-03-01. endDate is today in yyyy-MM-dd form.
     */
    @Override
    public void initData() {
        app = (MyApplication) getApplication();
        encryptManager = app.getAdapter(EncryptManager.class);
        sdformat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        String month1;
        if (month < 10) {
            month1 = "0" + month;
        } else {
            month1 = month + "";
        }
        startDate = year + "-" + month1 + "-" + "01";
        istrue = true;
        endDate = sdformat.format(Calendar.getInstance().getTime());// 通过格式化输出日期
        // Both lists are created before the first request, because accountsHandler appends to
        // accountList without a null check.
        fan_list = new ArrayList<HttpResultFannicaObject>();
        accountList = new ArrayList<AccountItem>();
        getAccounts(page);
    }

    /**
     * Wraps the list it is given by reference, so rows added to accountList show up after
     * notifyDataSetChanged.
     */
    class AccountAdapter extends BaseAdapter {
        private final List<AccountItem> mList;
        private final Context mContext;

        public AccountAdapter(Context context, List<AccountItem> list) {
            this.mContext = context;
            this.mList = list;
        }
       
		@Override
        public int getCount() {
            return mList.size();
        }
       
		@Override
        public AccountItem getItem(int position) {
            return mList.get(position);
        }
        
		@Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AccountItem item = getItem(position);
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder kept in the view's tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.n_account_item, parent, false);
                holder = new ViewHolder();
                holder.seqText = (TextView) convertView.findViewById(R.id.tv_account_seq);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_tran_date);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_tran_type_str);
                holder.amtText = (TextView) convertView.findViewById(R.id.tv_free_amt);
                holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String Week = "星期";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            Calendar c = Calendar.getInstance();
            // Keeps the part of the transaction date before the first space, for example the
            // yyyy-MM-dd part of "yyyy-MM-dd HH:mm:ss". If parsing fails, c keeps the current
            // time, so today's weekday is shown.
            String[] str = item.getTtransactionDate().split(" ");
            String date = str[0];
            try {
                c.setTime(format.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Appends the weekday character to 星期; for example, Calendar.MONDAY gives 星期一.
            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    Week += "天";
                    break;
                case Calendar.MONDAY:
                    Week += "一";
                    break;
                case Calendar.TUESDAY:
                    Week += "二";
                    break;
                case Calendar.WEDNESDAY:
                    Week += "三";
                    break;
                case Calendar.THURSDAY:
                    Week += "四";
                    break;
                case Calendar.FRIDAY:
                    Week += "五";
                    break;
                case Calendar.SATURDAY:
                    Week += "六";
                    break;
                default:
                    break;
            }
            holder.seqText.setText(Week);
            holder.dateText.setText(date);
            holder.amtText.setText(item.getTtransactionTypeStr());// 交易类型
            // Type "4" shows freeAmt and the listed types show amt; for any other type typeText
            // is cleared.
            if ("2".equals(item.getTtransactionType())) {
                holder.typeText.setText(item.getAmt());
            } else if ("4".equals(item.getTtransactionType())) {
                holder.typeText.setText(item.getFreeAmt());
            } else if ("3".equals(item.getTtransactionType())) {
                holder.typeText.setText(item.getAmt());
            } else if ("7".equals(item.getTtransactionType())) {
                holder.typeText.setText(item.getAmt());
            } else if ("102".equals(item.getTtransactionType())) {
                holder.typeText.setText(item.getAmt());
            } else {
                holder.typeText.setText("");
            }

            // State codes "0", "1" and "2" map to processing, success and failure labels. Any
            // other value, including null, hides the view and clears its text, so a recycled row
            // does not keep an earlier state.
            if (item.getState() != null && item.getState().equals("0")) {
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText("处理中");
            } else if (item.getState() != null && item.getState().equals("1")) {
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText("成功");
            } else if (item.getState() != null && item.getState().equals("2")) {
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText("失败");
            } else {
                holder.stateText.setVisibility(View.GONE);
                holder.stateText.setText("");
            }
            return convertView;
        }

        /**
         * Caches the five row views so getView can fill a recycled row without searching for them
         * again.
         */
        class ViewHolder {
            TextView seqText;
            TextView dateText;
            TextView typeText;
            TextView amtText;
            TextView stateText;
        }
    }

    /**
     * The trading tab resets page to 1, clears accountList and sets flag1, so the reply builds a
     * fresh adapter. The financial tab clears fan_list and asks for the whole financial list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_trading:
                flag = 0;
                flag1 = true;
                istrue = true;
                isCheck(v.getId());
                accountList.clear();
                page = 1;
                getAccounts(page);
                break;
            case R.id.btn_financial:
                flag = 1;
                istrue = true;
                fan_list.clear();
                isCheck(v.getId());
                getFinancial();
                break;
            default:
                break;
        }

    }

    /**
     * Uses the same encrypt and sign steps as getAccounts, but builds the request with getEtf
     * using fixed codes and no page number; the reply arrives in finaHandler.
     */
    public void getFinancial() {
        String taccountId = Settings.getPay_id();
        try {
            encryptManager.initEncrypt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams4SolutionCard req = RequestParamesUtil.getEtf(app, encryptManager.getEncryptDES(taccountId), "0017");
        req.setFunCodeType("01");
        req.setMobKey(encryptManager.getMobKey());
        req.setSign(encryptManager.getReqSign(req.getParamNames(), req.getMap()));
        String reqStr = new Gson().toJson(req);
        finaHandler.getHttpsResponse(this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", reqStr, true);
    }

    /**
     * Puts financial records into a FannicalAdapter. If fan_list is null, it shows an empty
     * AccountAdapter instead and turns load-more off.
     */
    private HttpsHandler finaHandler = new HttpsHandler() {
        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            HttpResultFannicial res = new Gson().fromJson(msg.obj.toString(), HttpResultFannicial.class);
            // A non-empty list replaces fan_list; an empty one leaves fan_list as it was.
            if (res.getList().size() != 0) {
                fan_list = res.getList();
            }
            fAdapter = new FannicalAdapter(MyWalletAccountListActivity.this, fan_list);
            mListView.setAdapter(fAdapter);
            if (fan_list == null) {
                accountList.clear();
                mAdapter = new AccountAdapter(MyWalletAccountListActivity.this, accountList);
                mListView.setAdapter(mAdapter);
                mListView.setPullLoadEnable(false);
            } else if (fan_list.size() < 20) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
        }

        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);

            if (msg.obj == null) {
                ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
            }
        }
    };

    /**
     * 根据选中的选项来改变背景
     */
    public void isCheck(int getId) {
        for (int j = 0; j < idarr.length; j++) {
            if (getId == idarr[j]) {
                Button btn = (Button) findViewById(getId);
                btn.setBackgroundResource(R.drawable.shape_financial_left);
                btn.setTextColor(getResources().getColor(R.color.white));
            } else {
                Button btn = (Button) findViewById(idarr[j]);
                btn.setBackgroundResource(R.drawable.shape_financial_right);
                btn.setTextColor(getResources().getColor(R.color.mywellat_top));
            }

        }
    }

    /**
     * Ends both the refresh and load-more indicators and labels the refresh time as "刚刚". It is
     * called right after a request is sent, not when the reply arrives.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * Throttle example: a refresh at 0 ms runs. A pull at 1500 ms is refused and moves time to
     * 1500, so a pull at 3000 ms is also refused, because time is updated in both branches.
     */
    @Override
    public void onRefresh() {
        long last = System.currentTimeMillis();
        if (last - time < 2000) {
            Toast.makeText(this, "刷新频率太快，请稍后....", Toast.LENGTH_LONG).show();
        } else {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Starts over from page 1 with an empty accountList, then asks again on the
                    // current tab.
                    page = 1;
                    istrue = false;
                    accountList.clear();
                    if (flag == 0) {
                        getAccounts(page);
                    } else {
                        getFinancial();

                    }
                    onLoad();
                }
            }, 1000);
        }
        time = last;
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The next page's rows are appended to accountList by accountsHandler.
                page += 1;
                istrue = false;
                // list is assigned only by a successful account response; if none has arrived,
                // there is nothing to clear.
                if (list != null) {
                    list.clear();
                }
                if (flag == 0) {
                    // Setting flag1 to false makes the reply notify the existing adapter instead
                    // of replacing it.
                    flag1 = false;
                    getAccounts(page);
                } else {
                    getFinancial();

                }
                onLoad();
            }
        }, 1000);

    }
}
