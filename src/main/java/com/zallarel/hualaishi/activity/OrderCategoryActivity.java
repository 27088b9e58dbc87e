/*
 * Lists the goods of one category passed in through the intent, with a badge showing how many rows
 * are already in the cart table. The list comes from the serializable "goodList" extra and the
 * title from "MgTypename". The adapter is built in mode 0 and reports new cart counts through its
 * SetValue callback, which updates the badge. The cart icon and the auto-order bar each open their
 * screen and finish this one.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.OrderCategoryAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultOrderMatergood;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;

public class OrderCategoryActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	Button btn_back;
	TextView tv_top_text;
	ImageView iv_order_carts;
	XListView listview;
	LinearLayout ll_order_auto;
	ArrayList<HttpResultOrderMatergood> list;
	OrderCategoryAdapter orderCategoryAdapter;
	LaucherDataBase database;
	OrderCartsActivity oca;
	TextView tv_carts_num;
	TextView tv_search;
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_order_category);
	}

	@Override
	public void initView() {
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text=(TextView)findViewById(R.id.tv_top_text);
		iv_order_carts=(ImageView)findViewById(R.id.iv_order_carts);
		listview=(XListView)findViewById(R.id.lv_order_category);
		ll_order_auto=(LinearLayout)findViewById(R.id.ll_order_auto);
		tv_carts_num=(TextView)findViewById(R.id.tv_carts_num);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		listview.setXListViewListener(this);
		// Both pull gestures are turned off, and the matching onRefresh and onLoadMore callbacks
		// below are empty.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		iv_order_carts.setOnClickListener(this);
		ll_order_auto.setOnClickListener(this);
	}

	@Override
	public void initData() {
		database=new LaucherDataBase(this);
		database.open();
		// The badge is made visible only for a nonzero count, but its text is set either way.
		if(database.getOrderMatergoodCount()!=0){
			tv_carts_num.setVisibility(View.VISIBLE);
		}
		tv_carts_num.setText(""+database.getOrderMatergoodCount());
		database.close();
		list = (ArrayList<HttpResultOrderMatergood>) getIntent().getExtras().getSerializable("goodList");
		if(list.size()>0){
			for(int i=0;i<list.size();i++){
				// Each item's picture path is copied out of its pictures object into picturesPath
				// before the adapter receives the list.
				list.get(i).setPicturesPath(list.get(i).getPictures().getPath());
			}
		}
		tv_top_text.setText(getIntent().getExtras().getString("MgTypename"));
		// Mode 0 with the checked flag false, unlike the cart screen, which uses mode 1 and true.
		orderCategoryAdapter = new OrderCategoryAdapter(this,R.layout.item_public_listview,list,false,0, oca);
		listview.setAdapter(orderCategoryAdapter);
		orderCategoryAdapter.setOnAddListener(new OrderCategoryAdapter.SetValue() {
			@Override
			public void setvalue(int count) {
				tv_carts_num.setText(""+count);
				// A count of 0 updates the text but leaves the badge's visibility as it was.
				if(count!=0){
					tv_carts_num.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_order_carts:
			Intent intent = new Intent(OrderCategoryActivity.this, OrderCartsActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ll_order_auto:
			//自动生成订单
			Intent intent1 = new Intent(OrderCategoryActivity.this, OrderAutoOrderActivity.class);
			startActivity(intent1);
			finish(); 
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onLoadMore() {
		
	}
}
