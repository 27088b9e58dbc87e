/*
 * Shows a fixed, non-refreshing list of function entries read from the local launcher database
 * under key "1". The list is read once in initData, with the database opened and closed around the
 * read. The back button finishes the activity.
 */
package com.zallarel.hualaishi.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.FanctionMainAdapter;
import com.zallarel.hualaishi.bean.request.AddFanction;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作-添加
 */

public class CheckingWorkAddActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	LaucherDataBase dataBase;
	XListView fanction_listview;
	TextView top_name;
	private  List<AddFanction> list  = new ArrayList<AddFanction>();
	FanctionMainAdapter adapter;
	Button btn_back;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_fanction);
	}

	@Override
	public void initView() {
		// Built on the Application context, so the database helper does not hold a reference to
		// this activity.
		dataBase = new LaucherDataBase(getApplication());
		top_name = (TextView) findViewById(R.id.tv_top_text);
		fanction_listview = (XListView) findViewById(R.id.fanction_listview);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		top_name.setText("添加");
		fanction_listview.setPullLoadEnable(false);
		fanction_listview.setPullRefreshEnable(false);
		// The same empty ViewStub is added as both footer and header, adding no visible content to
		// the list.
		ViewStub viewStub = new ViewStub(this);
		fanction_listview.addFooterView(viewStub);
		fanction_listview.addHeaderView(viewStub);
	}

	@Override
	public void initListener() {
		fanction_listview.setXListViewListener(this);
		btn_back.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// The list is loaded once; changes to the database later are not shown until the activity
		// is created again.
		dataBase.open();
		list = dataBase.getFanctionData("1");
		dataBase.close();
		adapter = new FanctionMainAdapter(this, R.layout.item_faction, list);
		fanction_listview.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		}

	}
}
