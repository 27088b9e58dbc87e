/*
 * Lists the current employee's stores or departments and opens a revenue report for the one
 * tapped. initData calls initStoreName, which posts a signed request. Its callback appends the
 * returned rows to listdata and attaches a new FactionStoreDetialAdapter. The item click listener
 * reads listdata, so it only does something once that callback has filled it. Pulling the list
 * does nothing, because pull-refresh and load-more are both switched off and their callbacks are
 * empty.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.FactionStoreDetialAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultStoreDetail;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class FactionStoreDetialActivty extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{

	FactionStoreDetialAdapter adapter; 
	Button btn_back;
	TextView name_top;
	/**
	 * Rows returned by the request are added here. The item click handler looks rows up here by
	 * index.
	 */
	List<HttpResultStoreDetail> listdata = new ArrayList<HttpResultStoreDetail>();
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_xinshili_place);
	}

	XListView listview;
	
	@Override
	public void initView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		name_top = (TextView)findViewById(R.id.tv_top_text);
		
		btn_back.setVisibility(View.VISIBLE);
		name_top.setText("门店明细");
		listview = (XListView)findViewById(R.id.listview_attr);
		// Both pull gestures are disabled, so the list is filled only once, by initStoreName.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
	}

	@Override
	public void initListener() {
		listview.setXListViewListener(this);
		btn_back.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();

				intent.setClass(FactionStoreDetialActivty.this.getApplication(),FanctionRevenueReportActivity.class);
				intent.putExtra("store", "1");
				// The row id, not the position, is used as the index into listdata. This works
				// only if the adapter's item ids match listdata indexes.
				intent.putExtra("dept_id", listdata.get((int)id).getDepId());
				
				startActivity(intent);
			}	
		});
		
	}

	@Override
	public void initData() {
		initStoreName();
	}

	@Override
	public void onRefresh() {
	
	}

	@Override
	public void onLoadMore() {
		
		
	}
	
	public void initStoreName() {

        String timestr = RequestParamterUtils.getTimestr();
        String imei = RequestParamterUtils.getImei(this);
        // The signature is the MD5 of account id, imei and timestamp joined in that order. The
        // same timestamp and imei are sent beside it, so they must be exactly the values that were
        // hashed.
        String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);
        RequestParams params = new RequestParams();
        params.put("timestr", timestr);
        params.put("imei", imei);
        params.put("md5text", md5text);
        params.put("useraccount", Settings.getAccountId());
        params.put("empId", Settings.getEmpid());
        HttpClient.post("/app/appOrder/getDepartmentDetail", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultStoreDetail>>(this) {
            @Override
            public void onSuccess(ReturnListInfo<HttpResultStoreDetail> result) {
                // Rows are appended only when handleError returns true. The adapter below is built
                // either way, so a failed result still shows whatever listdata already holds,
                // possibly nothing.
                if (handleError(FactionStoreDetialActivty.this, result)) {
                    if (result.data.size() > 0) {
                        // listdata is never cleared, so calling initStoreName a second time would
                        // append duplicate rows.
                        for (int i = 0; i < result.data.size(); i++) {
                            HttpResultStoreDetail obj = result.data.get(i);
                            listdata.add(obj);
                        }
                    }
                }
                
                // A new adapter is created on every successful response instead of refreshing an
                // existing one.
                adapter = new FactionStoreDetialAdapter(
    					FactionStoreDetialActivty.this,
    					R.layout.item_store_detail, listdata);
    			listview.setAdapter(adapter);
                
            }

            // On failure no adapter is set, so the list stays empty and clicks do nothing.
            @Override
            public void onFailure() {
            }
        });
    

}
}
