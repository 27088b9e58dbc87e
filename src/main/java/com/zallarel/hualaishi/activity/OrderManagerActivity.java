/*
 * Fragment for the store home page: it sets the title, fills a notice list with five locally built
 * entries, and routes six tiles to other screens. One Intent, created in initData, is reused for
 * every tile; setClass replaces its target before each start. ll_msg_no has no listener and only
 * appears when the notice list is empty.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.OrderManagerAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultOrderMsgInfo;
import com.zallarel.hualaishi.common.BaseFragment;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerActivity extends BaseFragment implements View.OnClickListener {


    TextView tv_top_text;
    XListView listview;
    OrderManagerAdapter infoAdapter;

    /**
     * ll_msg_no is the empty-state view; the six other layouts are navigation tiles wired in
     * initListener.
     */
    LinearLayout ll_order_order, ll_order_select, ll_order_reject, ll_order_sales,ll_msg_no
            , ll_order_stock, ll_order_return;

    List<HttpResultOrderMsgInfo> list = new ArrayList<HttpResultOrderMsgInfo>();
    /**
     * Created in initData and shared by every tile, so onClick depends on initData having run
     * first.
     */
    Intent intent;

    @Override
    public int initContentView() {

        return  R.layout.activity_order_manager;
    }

    @Override
    public void initView(View view) {

        tv_top_text = (TextView) view.findViewById(R.id.tv_top_text);
        tv_top_text.setText("我的门店");
        listview = (XListView) view.findViewById(R.id.listview_order_msg);

        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);

        ll_msg_no = (LinearLayout) view.findViewById(R.id.ll_msg_no);

        ll_order_order = (LinearLayout) view.findViewById(R.id.ll_order_order);
        ll_order_select = (LinearLayout) view.findViewById(R.id.ll_order_select);
        ll_order_reject = (LinearLayout) view.findViewById(R.id.ll_order_reject);
        ll_order_sales = (LinearLayout) view.findViewById(R.id.ll_order_sales);
        ll_order_stock = (LinearLayout) view.findViewById(R.id.ll_order_stock);
        ll_order_return = (LinearLayout) view.findViewById(R.id.ll_order_return);

    }

    @Override
    public void initListener() {

        ll_order_order.setOnClickListener(this);
        ll_order_select.setOnClickListener(this);
        ll_order_sales.setOnClickListener(this);
        ll_order_stock.setOnClickListener(this);
        ll_order_return.setOnClickListener(this);
        ll_order_reject.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // setClass overwrites the component on each click, so reusing the same Intent across tiles
        // does not mix targets.
        intent = new Intent();
        HttpResultOrderMsgInfo msginfo = new HttpResultOrderMsgInfo();
        // The same msginfo object is added five times, so all five rows refer to one instance;
        // changing one changes them all.
        for (int i = 0; i <5; i++) {
            msginfo.setMsg_content("查看审批，手工活很好 。");
            msginfo.setMsg_date("2015-10-20");
            list.add(msginfo);
        }

        // A non-empty list shows the list view; an empty one shows ll_msg_no instead.
        if (list.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            infoAdapter = new OrderManagerAdapter(getActivity(), R.layout.item_order_notice_info, list);
            listview.setAdapter(infoAdapter);
        } else {
            ll_msg_no.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        // Mapping: order to OrderTabOrderActivity, select to QueryOrderActivity, reject to
        // ScrapManagerActivity, sales to SalesReportActivity, return to
        // FanctionRevenueReportActivity, stock to FanctionRevenueQueryInventoryActivity.
        switch (v.getId()) {

            case R.id.ll_order_order:

                intent.setClass(getActivity(), OrderTabOrderActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_order_select:
                intent.setClass(getActivity(), QueryOrderActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_order_reject:
                intent.setClass(getActivity(), ScrapManagerActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_order_sales:
                intent.setClass(getActivity(), SalesReportActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_order_return:
                intent.setClass(getActivity(), FanctionRevenueReportActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_order_stock:
                intent.setClass(getActivity(), FanctionRevenueQueryInventoryActivity.class);
                startActivity(intent);
                break;

        }
    }
}
