/*
 * Shows the goods in the local cart table and lets the user either delete rows or submit them as
 * an order. edit_flag switches the bottom button between deleting and submitting, and both paths
 * act on the rows the database returns for "1". Deleting removes those rows and reloads the full
 * list into a new adapter. Submitting joins them into one materdata string with splitData and
 * posts it; on success those rows are cleared and a result screen opens with the returned order
 * number. The adapter is given this activity, and handler lets a message set the select-all box.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.OrderCategoryAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultOrderMatergood;
import com.zallarel.hualaishi.bean.result.HttpResultSuccessSid;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.XListView;

import java.util.List;

public class OrderCartsActivity extends BaseActivity implements View.OnClickListener ,XListView.IXListViewListener{
	Button btn_back;
	TextView tv_top_text;
	TextView tv_search;
	TextView tv_order_submit;
	XListView listview;
	ImageView iv_order_carts;
	LinearLayout ll_order_auto;
	LinearLayout ll_order_submit;
	CheckBox checkbox_all;
	OrderCategoryAdapter orderCategoryAdapter;
	LaucherDataBase database;
	/**
	 * Rows shown by the adapter: loaded with the "" argument in initData, reloaded after a delete,
	 * and reassigned to the "1" rows before submitting.
	 */
	List<HttpResultOrderMatergood> list;
	/**
	 * Mirrors the select-all box; set both by its click and by handler.
	 */
	boolean isChecked=false;
	/**
	 * 0 means the bottom button submits and 1 means it deletes; the title-bar button flips it and
	 * swaps both labels.
	 */
	int edit_flag=0;
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_order_category);
		
	}

	@Override
	public void initView() {
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text=(TextView)findViewById(R.id.tv_top_text);
		tv_top_text.setText("购物车");
		tv_search=(TextView)findViewById(R.id.tv_search);
		tv_search.setText("编辑");
		tv_search.setVisibility(View.VISIBLE);
		tv_order_submit=(TextView)findViewById(R.id.tv_order_submit);
		listview=(XListView)findViewById(R.id.lv_order_category);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		ll_order_auto=(LinearLayout)findViewById(R.id.ll_order_auto);
		ll_order_submit=(LinearLayout)findViewById(R.id.ll_order_submit);
		ll_order_submit.setVisibility(View.VISIBLE);
		iv_order_carts=(ImageView)findViewById(R.id.iv_order_carts);
		iv_order_carts.setVisibility(View.GONE);
		checkbox_all=(CheckBox)findViewById(R.id.checkbox_all);
		checkbox_all.setVisibility(View.VISIBLE);
		// Starts checked to match the adapter being built with true in initData.
		checkbox_all.setChecked(true);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		listview.setXListViewListener(this);
		checkbox_all.setOnClickListener(this);
		ll_order_submit.setOnClickListener(this);
		ll_order_auto.setOnClickListener(this);
		tv_search.setOnClickListener(this);
	}

	@Override
	public void initData() {
		database=new LaucherDataBase(this);
		database.open();
		// The empty-string argument loads every cart row for display.
		list=database.getOrderMatergoodList("");
		database.close();
		orderCategoryAdapter = new OrderCategoryAdapter(this,R.layout.item_public_listview,list,true,  1,this);
		listview.setAdapter(orderCategoryAdapter);
		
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
		case R.id.tv_search:
			if(edit_flag==0){
				tv_order_submit.setText("删除");
				tv_search.setText("完成");
				edit_flag=1;
			}else{
				edit_flag=0;
				tv_order_submit.setText("提交订单");
				tv_search.setText("编辑");
			}
			break;
		case R.id.checkbox_all:
			// The adapter is rebuilt rather than updated, so every row is redrawn with the new
			// state; the two branches differ only in the flag they pass.
			if(checkbox_all.isChecked()){
				isChecked=true;
				orderCategoryAdapter = new OrderCategoryAdapter(this,R.layout.item_public_listview,list,isChecked, 1,this);
			}else{
				isChecked=false;
				orderCategoryAdapter = new OrderCategoryAdapter(this,R.layout.item_public_listview,list,isChecked, 1, this);
			}
			listview.setAdapter(orderCategoryAdapter);
			break;
		case R.id.ll_order_submit:
			if(edit_flag==1){
				database.open();
				// Removes the rows matching "1", then rebuilds the adapter from a fresh read so
				// the list shows only what is left.
				database.deleteOrderMatergood("1");
				list=database.getOrderMatergoodList("");
				database.close();
				orderCategoryAdapter = new OrderCategoryAdapter(this,R.layout.item_public_listview,list,true,  1, this);
				listview.setAdapter(orderCategoryAdapter);
			}else{
				database.open();
				// Only the rows returned for "1" are submitted; an empty result shows a prompt
				// instead of posting.
				List<HttpResultOrderMatergood> checked=database.getOrderMatergoodList("1");
				database.close();
				// checked.size() is called before the null test, so the null test cannot stop a call
				// on a null list.
				if(checked.size()>0&&checked!=null){
					initOrderReport();
				}else{
					ToastUtil.showShort(this, "请选择购物车的商品");
				}
			}
			break;
		case R.id.ll_order_auto:
			//自动生成订单
			Intent intent = new Intent(OrderCartsActivity.this, OrderAutoOrderActivity.class);
			startActivity(intent);
			// This screen finishes after starting the auto-order screen, whose success path opens
			// a new cart screen.
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Signs the request the same way as the auto-order screen and adds the company, department and
	 * employee ids with an empty note. It then reads the "1" rows again at send time, so materdata
	 * reflects the table rather than what the list last showed.
	 */
	public void initOrderReport(){
		String timestr=RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String MD5code = MD5.GetMD5Code(Settings.getAccountId()+imei+timestr);
		RequestParams param=new RequestParams();
		param.put("timestr", timestr);
		param.put("imei", imei);
		param.put("md5text", MD5code);
		param.put("useraccount", Settings.getAccountId());
		param.put("comp_id", Settings.getCompid());
		param.put("dept_id", Settings.getDeptid());
		param.put("order_report", Settings.getEmpid());
		param.put("order_note", "");
		database.open();
		list=database.getOrderMatergoodList("1");
		database.close();
		param.put("materdata",splitData(list));
		HttpClient.post("/app/appOrder/orderReport", param, new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultSuccessSid>>(this){
			@Override
			public void onSuccess(ReturnObjectInfo<HttpResultSuccessSid> result) {
				// The submitted rows are deleted and the result screen opened only when
				// handleError accepts the reply; otherwise the cart table is left as it is.
				if(handleError(OrderCartsActivity.this, result)){
					database.open();
					database.deleteOrderMatergood("1");
					database.close();
					Intent intent = new Intent(OrderCartsActivity.this, FactionRevenueAddSuccessActivity.class);
					intent.putExtra("order_sn", result.data.getSid());
					startActivity(intent);
					finish();
				}
			}
			@Override
			public void onFailure() {
				Toast.makeText(OrderCartsActivity.this, "服务器连接超时，请稍候再试！", Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * Joins each row as mgId-specs-unit with a colon after every row, then cuts at the last colon.
	 * Rows with ids 5 and 7, specs a and b and units x and y give "5-a-x:7-b-y", and an empty list
	 * returns the empty string.
	 */
	public String splitData(List<HttpResultOrderMatergood> list){
		String datastr="";
		if(list.size()>0){
			for(int i=0;i<list.size();i++){
				//13239-8包/箱:123-5包/箱:13654-3包/箱:14516-1卷/卷:
				datastr+= list.get(i).getMgId()+"-"+list.get(i).getMgSpecs()+"-"+list.get(i).getMgUnit()+":";
			}
			datastr=datastr.substring(0,datastr.lastIndexOf(":"));
			return datastr;
		}
		return datastr;
	}
	
	 /**
	  * Runs on the thread that created the activity. A message with what 1 sets isChecked from the
	  * "checked" boolean in its bundle and ticks or clears the select-all box, and any other
	  * message is ignored. setChecked does not fire the box's click listener, so the adapter is
	  * not rebuilt.
	  */
	 public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				isChecked = msg.getData().getBoolean("checked");
				checkbox_all.setChecked(isChecked);
			}
		}
	 };
}
