/*
 * Shows the detail rows of one sales report, picked from a list handed over in the intent.
 * initData finds the entry whose useinfo id equals the "id1" extra, shows that entry's detail rows
 * and takes the report date from its first row. It also turns the "status1" extra into a coloured
 * status label. Pull gestures are turned off and the refresh callbacks do nothing.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.SalesReportDetailAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultScrapDetail;
import com.zallarel.hualaishi.bean.result.HttpResultScrapManager;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.view.XListView;
import com.zallarel.hualaishi.view.XListView.IXListViewListener;

import java.util.List;

/**
 * 销量上报详情
 * 
 */
public class SalesReportDetailActivity extends BaseActivity implements
		OnClickListener, IXListViewListener {

	TextView back;
	XListView listview;
	SalesReportDetailAdapter adapter;
	List<HttpResultScrapDetail> datalist;
	TextView top_text,detail_status,detail_date;
	public static int count = 1;
	public static long time = 0L;
	String date,status;
	/**
	 * The full report list passed in as "datalist1"; only the matching entry is shown.
	 */
	List<HttpResultScrapManager> list;

	private Handler mHandler;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_scrap_detail);
	}

	@Override
	public void initView() {
		top_text = (TextView) findViewById(R.id.tv_top_text);
		back = (TextView) findViewById(R.id.btn_back);
		listview = (XListView) findViewById(R.id.scrap_detail_listview);
		detail_date = (TextView) findViewById(R.id.scrap_detail_date);
		detail_status = (TextView) findViewById(R.id.scrap_detail_status);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
		listview.setXListViewListener(this);
		detail_date.setOnClickListener(this);
		detail_status.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String id = intent.getStringExtra("id1");
		list = (List<HttpResultScrapManager>) intent.getSerializableExtra("datalist1");
		// Every entry is checked and no match stops the loop, so if several entries share the id,
		// the last match wins.
		for(int i=0;i<list.size();i++){
			if(list.get(i).getUseinfoId().equals(id)&&id!=null){
				datalist = list.get(i).getResultScrapDetail();
				if(datalist!=null&&!datalist.isEmpty()){
					date = datalist.get(0).getDate();
				}
			}
		}
		// date stays null when no entry matches or the details are empty; no date is shown then.
		// Only the part before the first space (the day) is shown.
		String str[] = date!=null ? date.split(" ") : new String[]{""};
		// Status "0" is shown in red as not passed, "1" as reviewed, and any other value, null
		// included, as pending.
		status = intent.getStringExtra("status1");
		top_text.setText("详情");
		back.setVisibility(View.VISIBLE);
		// No separator sits between the label and the date; when there is no date, the label
		// stands alone.
		detail_date.setText("上报时间"+str[0]);
		if(status!=null&&status.equals("0")){
			detail_status.setText("状态：未通过");
			detail_status.setTextColor(Color.RED);
		}else if(status!=null&&status.equals("1")){
			detail_status.setText("状态：已审核");
			detail_status.setTextColor(Color.BLACK);
		}else{
			detail_status.setText("状态：待审核");
			detail_status.setTextColor(Color.BLACK);
		}
		// datalist stays null when no entry matches the id.
		adapter = new SalesReportDetailAdapter(this, R.layout.item_scrap_detail,
				datalist);
		listview.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks on the date and status views, registered in
		// initListener, have no effect.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
