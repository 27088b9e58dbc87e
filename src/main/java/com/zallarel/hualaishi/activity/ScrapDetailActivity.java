/*
 * Shows the detail records of one scrap report. It finds the entry whose use-info id matches the
 * "id" extra inside the serialized "datalist" extra and lists that entry's detail records. The
 * screen is labelled with the first record's date and the "status" extra.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.ScrapDetailAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultScrapDetail;
import com.zallarel.hualaishi.bean.result.HttpResultScrapManager;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ScrapDetailActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	XListView listview;
	TextView detail_date;
	TextView detail_status;
	TextView top_text;
	TextView back;
	ScrapDetailAdapter adapter;
	String date;
	List<HttpResultScrapDetail> datalist;
	String status;
	List<HttpResultScrapManager> list ;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_scrap_detail);
	}

	@Override
	public void initView() {
		top_text=(TextView) findViewById(R.id.tv_top_text);
		back=(TextView) findViewById(R.id.btn_back);
		listview=(XListView) findViewById(R.id.scrap_detail_listview);
		detail_date=(TextView) findViewById(R.id.scrap_detail_date);
		detail_status=(TextView) findViewById(R.id.scrap_detail_status);
		// Both pull gestures are off because the whole list arrives in the intent, which is why
		// onRefresh and onLoadMore have no body.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
		listview.setXListViewListener(this);
		// Clicks on the date and status views fall to the default branch of onClick and do
		// nothing.
		detail_date.setOnClickListener(this);
		detail_status.setOnClickListener(this);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		Intent intent=getIntent();
		String id = intent.getStringExtra("id");
		// Each item of the passed list carries its own detail records; this unchecked cast is why
		// the method suppresses warnings.
		list = (List<HttpResultScrapManager>) intent.getSerializableExtra("datalist");
		for(int i=0;i<list.size();i++){
			// When several entries share the id, the last match wins; with no match, datalist and
			// date stay null and no date is shown.
			if(list.get(i).getUseinfoId().equals(id)&&id!=null){
				datalist=list.get(i).getResultScrapDetail();
				if(datalist!=null&&!datalist.isEmpty()){
					date = datalist.get(0).getDate();
				}
			}
		}
		// With no matching entry the adapter still gets an empty list rather than null.
		if(datalist==null){
			datalist = new ArrayList<HttpResultScrapDetail>();
		}
		// Only the text before the first space of the date is shown, so a value "D T" displays
		// "D"; with no date the label gets an empty suffix.
		String[] str=date!=null ? date.split(" ") : new String[]{""};
		status = intent.getStringExtra("status");
		top_text.setText("详情");
		back.setVisibility(View.VISIBLE);
		detail_date.setText("上报时间"+str[0]);
		// Status "0" is shown in opaque red and "1" in black; any other value, including a missing
		// extra, takes the third text in black.
		if(status!=null&& status.equals("0")){
			detail_status.setText("状态：未通过");
			detail_status.setTextColor(0xffff0000);
		}else if(status!=null&& status.equals("1")){
			detail_status.setText("状态：已审核");
			detail_status.setTextColor(0xff000000);
		}else{
			detail_status.setText("状态：待审核");
			detail_status.setTextColor(0xff000000);
		}
		adapter=new ScrapDetailAdapter(this, R.layout.item_scrap_detail, datalist);
		listview.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

}
