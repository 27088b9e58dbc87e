/*
 * Lists collection records page by page and opens a detail screen when one is tapped. getData
 * posts the current filter fields and page number to managementList and appends the returned
 * orders to orderList, which the adapter shares. Departments from the same reply are passed to
 * FanctionRevenueManagerSearchActivity when search is tapped, and that screen's result replaces
 * the filters and restarts from page 1. Pull-to-refresh clears the list and reloads page 1, while
 * load-more bumps refreshCnt and appends the next page; LOADMORE chooses between notifying the
 * existing adapter and building a new one.
 */
package com.zallarel.hualaishi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.FanctionRevenueManagerAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultDepartment;
import com.zallarel.hualaishi.bean.result.HttpResultDeptList;
import com.zallarel.hualaishi.bean.result.Orders;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收益管理页面
 */

public class FanctionRevenueManagerActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener{

	private Button btn_back;
	private TextView tv_top_text;
	private TextView tv_search;
	XListView listview;
	private FanctionRevenueManagerAdapter manageAdapter;
	HttpResultDeptList deptList = null;
	List<Orders> orderList = new ArrayList<Orders>();
	List<HttpResultDepartment> departments = new ArrayList<HttpResultDepartment>();
	/**
	 * 1 means the next reply with orders builds a fresh adapter, and 2 means it only notifies the
	 * existing one; onLoadMore sets 2 and onActivityResult sets 1.
	 */
	private int LOADMORE = 1;
	/**
	 * Page number sent as pageNumber, starting at 1.
	 */
	private int refreshCnt = 1;
	ProgressDialog myDialog = null;
	//搜索条件
	private String status = "";
	private String busType = "";
	private String orderStartDate = "";
	private String orderEndDate = "";
	private String depId = "";
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_revenue_manager);
	}	

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("归集管理");
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setVisibility(View.VISIBLE);
		listview = (XListView) findViewById(R.id.listview_revenue);
	}
	@Override
	public void initListener() {
		tv_search.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(FanctionRevenueManagerActivity.this,FanctionRevenueManagerInfoActivity.class);
				// A null busId is sent as "0", so the extra the detail screen reads is never null.
				intent.putExtra("busId", orderList.get((int)id).getBusId()==null?"0":orderList.get((int)id).getBusId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		// The adapter created on the next line is the one onRefresh and onActivityResult notify if
		// they run before the first reply replaces it.
		getData();
		manageAdapter = new FanctionRevenueManagerAdapter(this,R.layout.item_revenue_manager,orderList);
		listview.setPullRefreshEnable(true);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_search:			
			intent = new Intent(FanctionRevenueManagerActivity.this, FanctionRevenueManagerSearchActivity.class);
			// departments holds the list from the latest reply and is empty until one arrives.
			intent.putExtra("deptList", (Serializable)departments);
			// Request code 1; onActivityResult checks only the result code.
			startActivityForResult(intent, 1);
			break;
		}
	}
	public void getData(){
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(new StringBuilder().append(Settings.getAccountId()).append(imei).append(timestr).toString());
		RequestParams params=new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("compId", Settings.getCompid());

		if(!status.equals("")){
			params.put("status", status);
		}
		if(!busType.equals("")){
			params.put("busType", busType);
		}
		if(!orderStartDate.equals("")){
			params.put("orderStartDate", orderStartDate);
		}
		if(!orderEndDate.equals("")){
			params.put("orderEndDate", orderEndDate);
		}
		if(!depId.equals("")){
			params.put("depId", depId);
		}
		params.put("pageNumber", refreshCnt);
		// The reply callbacks close this dialog; the thread below also dismisses it after 4
		// seconds, so it does not stay up longer than that without a reply.
		myDialog = ProgressDialog.show(this, "", "正在加载..", true);
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(4000);
					myDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		HttpClient.post1("/app/order/business/managementList", params, new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultDeptList>>(this) {
			@Override
			public void onSuccess(ReturnObjectInfo<HttpResultDeptList> result) {
				myDialog.dismiss();
				if(handleError(FanctionRevenueManagerActivity.this, result)) {					
					if(result!=null){
						listview.setPullLoadEnable(true);
						if ((result.data.getOrders()!=null)) {
							// A page holds up to 20 rows, so a shorter page means there is nothing
							// more to load and pull-load is turned off. For example, 20 rows keep
							// load-more on, while 7 turn it off.
							if(result.data.getOrders().size()<20){
								listview.setPullLoadEnable(false);
							}
							// Rows are appended, not replaced; callers that want a fresh list
							// clear orderList first.
							for(int i=0;i<result.data.getOrders().size();i++){
								orderList.add(result.data.getOrders().get(i));
							}
							departments = result.data.getDepList();							
							// On load-more the existing adapter already wraps orderList, so a
							// notify shows the appended rows; otherwise a new adapter is attached.
							if (LOADMORE==2) {
								manageAdapter.notifyDataSetChanged();
							} else {
								manageAdapter = new FanctionRevenueManagerAdapter(FanctionRevenueManagerActivity.this,R.layout.item_revenue_manager, orderList);
								listview.setAdapter(manageAdapter);
							}
						} else {
							ToastUtil.showShort(FanctionRevenueManagerActivity.this, "无归集记录");
							manageAdapter.notifyDataSetChanged();
						}	
					}else{
						ToastUtil.showShort(FanctionRevenueManagerActivity.this, result.msg);
					}
				}
			}

			@Override
			public void onFailure() {
				myDialog.dismiss();
				ToastUtil.showShort(FanctionRevenueManagerActivity.this,"请求失败");
			}
		});		
	}

	@Override
	public void onRefresh() {
		// The list is cleared and shown empty at once, and the reload of page 1 runs 1 second
		// later on mHandler.
		orderList.clear();
		manageAdapter.notifyDataSetChanged();
		refreshCnt = 1;
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onLoad();
				getData();
			}
		}, 1000);
		
	}

	@Override
	public void onLoadMore() {
		LOADMORE = 2;
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onLoad();
				// The page number is bumped just before the request; going from 1 to 2, the next
				// reply's rows land after page 1's.
				refreshCnt++;
				getData();
			}
		}, 1000);
		
	}
	
	/**
	 * Created at field init on the main thread, so the runnables posted to it run on the UI
	 * thread.
	 */
	public Handler mHandler = new Handler();
	
	private void onLoad() {
		// Ends both pull indicators so the header and footer go back to idle.
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The search screen marks applied filters with result code 1; any other code leaves the
		// filters and the list untouched.
		if(resultCode==1){
			// The search screen must set all five extras, even when they are empty.
			status = data.getExtras().getString("status").toString();
			busType = data.getExtras().getString("busType").toString();
			orderStartDate = data.getExtras().getString("orderStartDate").toString();
			orderEndDate = data.getExtras().getString("orderEndDate").toString();
			depId = data.getExtras().getString("depId").toString();
			// New filters restart paging at page 1 with an empty list, and the reply attaches a
			// fresh adapter.
			refreshCnt = 1;
			orderList.clear();
			manageAdapter.notifyDataSetChanged();
			LOADMORE = 1;
			getData();
		}
	}
}
