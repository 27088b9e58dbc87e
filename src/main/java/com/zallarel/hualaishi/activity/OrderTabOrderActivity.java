/*
 * Builds an ordering screen whose tabs come from the server. initView prepares the TabHost and
 * then calls initMaterGoodType, which posts a signed request for goods categories. On success the
 * category list is stored in the shared list field and a what=1 message goes to handler. On the
 * main thread, handler adds one tab per category, each hosting OrderGridviewActivity with that
 * category's items, then styles and sizes the tabs. onResume shows the cart count from the local
 * database, so dataBase, created in initData, must exist before the first onResume.
 */
package com.zallarel.hualaishi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultOrderMatergoodType;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：点餐
 * 
 */
@SuppressLint("NewApi")
public class OrderTabOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tab content is given as Intents that start activities, so the host must be set up with the
	 * local activity manager.
	 */
	TabHost tabHost;
	ImageView iv_order_carts;
	Button btn_back;
	TextView tv_carts_num,tv_top_text;
	LaucherDataBase dataBase;
    TextView tv_search;
    LinearLayout ll_order_auto;
    /**
     * Replaced as a whole by the server result and then read by handler, so tabs always mirror the
     * last successful response.
     */
    List<HttpResultOrderMatergoodType> list=new ArrayList<HttpResultOrderMatergoodType>();
    /**
     * A single Message instance that onSuccess fills with what=1 and hands to handler.
     */
    Message msg=new Message();
    
	@SuppressWarnings("deprecation")
	public void initContentView() {
		setContentView(R.layout.activity_order_order);
	}

	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("订货");
		
		tv_carts_num=(TextView) findViewById(R.id.tv_carts_num);
		iv_order_carts= (ImageView) findViewById(R.id.iv_order_carts);
		ll_order_auto=(LinearLayout) findViewById(R.id.ll_order_auto);

		// setup() finds the tab widget and content views; setup(LocalActivityManager) is then
		// needed so Intent-based tab content can be started.
		tabHost =(TabHost) findViewById(android.R.id.tabhost); 
		tabHost.setup();
		this.tabHost.setup(this.getLocalActivityManager());

		// The request is asynchronous, so the TabHost stays empty until handler adds tabs.
		initMaterGoodType();
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateTab(tabHost);
			}
		});
	}

	/**
	 * 
	 * 
	 * 功能描述：更新Tab样式 参数与返回说明:
	 * 
	 * @param tabHost
	 */
	@SuppressWarnings("deprecation")
	private void updateTab(TabHost tabHost) {
		// Restyles every indicator: the current tab gets a white background and holo blue text,
		// and every other tab gets order_blank_bg and black text.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTextSize(16);
			// The cast assumes the default indicator layout puts the title in a RelativeLayout;
			// another parent type would throw ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv
					.getLayoutParams();
			// A subject of 0 turns off ALIGN_PARENT_BOTTOM, so the next rule can centre the title.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			if (tabHost.getCurrentTab() == i) {
				view.setBackground(getResources().getDrawable(R.color.white));
				tv.setTextColor(this.getResources().getColorStateList(
						android.R.color.holo_blue_bright));
			} else {
				view.setBackground(getResources().getDrawable(R.color.order_blank_bg));
				tv.setTextColor(this.getResources().getColorStateList(
						android.R.color.black));
			}
		}
	}

	
	public void initListener() {
		btn_back.setOnClickListener(this);
		
		iv_order_carts.setOnClickListener(this);
		ll_order_auto.setOnClickListener(this);
		
	}
	
	public void initData() {
		// Opened and closed around each use in onResume rather than held open.
		dataBase=new LaucherDataBase(this); 
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_order_carts:
			Intent intent1 = new Intent(
					OrderTabOrderActivity.this,
					OrderCartsActivity.class);
			startActivity(intent1);
			break;

		case R.id.ll_order_auto:  //自动点餐
			Intent intent = new Intent(
					OrderTabOrderActivity.this,
					OrderAutoOrderActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	 public void initMaterGoodType() {

		 // The md5text signature is MD5 of account id, device id and timestamp concatenated in
		 // that order, e.g. "u1" + "abc" + "123" hashes "u1abc123".
		 String timestr = RequestParamterUtils.getTimestr();
		 String imei = RequestParamterUtils.getImei(OrderTabOrderActivity.this);
		 String md5text = MD5.GetMD5Code(Settings.getAccountId() +imei +timestr);
		 RequestParams params = new RequestParams();
		 params.put("timestr", timestr);
		 params.put("imei", imei);
		 params.put("md5text", md5text);
		 params.put("useraccount", Settings.getAccountId());
	
		 HttpClient.post("/app/appOrder/getMaterGoodType", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultOrderMatergoodType>>(OrderTabOrderActivity.this) {
	            @Override
	               public void onSuccess(ReturnListInfo<HttpResultOrderMatergoodType> result) {
	                // Tabs are built only when handleError accepts the result and data is
	                // non-null; onFailure does nothing, so a failed call leaves the screen without
	                // tabs.
	                if (handleError(OrderTabOrderActivity.this, result)&&result.data !=null) {
	                	list = result.data;
	                	msg.what=1;
	                	handler.sendMessage(msg);
	                	 
	                }
	            }

	            @Override
	            public void onFailure() {
	            }
	        });
	        
	}
	 
	 /**
	  * Created while the activity is constructed, so it runs handleMessage on that thread's
	  * Looper, the main thread, where views may be changed.
	  */
	 private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
		            	// Tab ids run "tab0", "tab1" and so on; each tab's Intent carries its
		            	// category's items under "ListOrderMatergoodType", and the cast throws if
		            	// that list is not Serializable.
		            	for (int i = 0; i < list.size(); i++) {
		    				Intent intent = new Intent(OrderTabOrderActivity.this,OrderGridviewActivity.class);
		    				Bundle bundle=new Bundle();
		    				bundle.putSerializable("ListOrderMatergoodType",(Serializable)list.get(i).getListOrderMatergoodType());
		    				intent.putExtras(bundle);
		    				tabHost.addTab(tabHost.newTabSpec("tab" + i)
		    						.setIndicator(list.get(i).getMgTypename())
		    						.setContent(intent));
		    			}     
		            	// Called directly because the first tab becomes current while being added,
		            	// and the styling would otherwise wait for a tab change.
		            	updateTab(tabHost); 
		            	TabWidget tabWidget = tabHost.getTabWidget();
		            	for (int i = 0 ; i < tabWidget.getChildCount(); i++) {
		            		 View view = tabWidget.getChildAt(i);
		            		 // TabWidget is a LinearLayout, so its children carry LinearLayout
		            		 // params; height 100 is in pixels, not dp, and weight 0 stops width
		            		 // being shared by weight.
		            		 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			            		 lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			            		 lp.height =100;
			            		 lp.weight=0;
		            	}
					break;

				default:
					break;
				}
			}
	 };
	 
	 @Override
		protected void onResume() {
		dataBase.open();
		// A count above 0 is shown as the badge text, e.g. 3 shows "3"; zero or less hides the
		// badge.
		int cartsCount=dataBase.getOrderMatergoodCount();
		if(cartsCount>0){
			tv_carts_num.setText(cartsCount+"");
			tv_carts_num.setVisibility(View.VISIBLE);
		}else{
			tv_carts_num.setVisibility(View.GONE);
		}
		dataBase.close();
			super.onResume();
		}
}
