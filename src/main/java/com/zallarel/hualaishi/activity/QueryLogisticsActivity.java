/*
 * Screen for looking up logistics that shows only a top bar with the title and a back button.
 * Pressing back finishes the activity. initData, onRefresh and onLoadMore have empty bodies, so
 * nothing is loaded.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.view.XListView;

public class QueryLogisticsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	Button queryLogistics_back;
	TextView queryLogistics_top;
	@Override
	public void onClick(View v) {
		new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_query_logistics);
	}
	@Override
	public void initView() {
		queryLogistics_back=(Button) findViewById(R.id.btn_back);
		queryLogistics_top=(TextView) findViewById(R.id.tv_top_text);
		queryLogistics_back=(Button) findViewById(R.id.btn_back);
		queryLogistics_back.setVisibility(View.VISIBLE);
		queryLogistics_top.setText("物流查询");
	}
	@Override
	public void initListener() {
		// The back button is the only view given this listener, so btn_back is the only case
		// onClick has to handle.
		queryLogistics_back.setOnClickListener(this);
	}
	@Override
	public void initData() {
		
	}

	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}
}
