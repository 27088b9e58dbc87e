/*
 * Shows the stock list for the account's company and department, fetched page by page from
 * "/app/appOrder/getStockList" into an XListView. A text box filters the rows already loaded by
 * material name. initData loads page 1. Pull-to-refresh resets to page 1 and pull-up loads the
 * next page; both reach initQueryReport through a one-second delayed post on mHandler. The static
 * count holds the current page and the static time holds the last refresh. list holds every loaded
 * row, list1 holds the filter's matches, and a new adapter is set whenever the shown rows change.
 */
package com.zallarel.hualaishi.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.QueryInventroyAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultQueryInventroy;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class QueryInventoryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	 TextView dishes_view,inventory_view,unit,tv,query_remender;
	 ImageView iv_dishes;
	 ImageView query_back,query_cancel;
	 EditText query_key;
	 XListView lv;
	 QueryInventroyAdapter adapter;
	 /**
	  * Every row loaded so far: a page-1 response replaces this reference, and later pages are
	  * appended to it.
	  */
	 List<HttpResultQueryInventroy> list=new ArrayList<HttpResultQueryInventroy>();
	 /**
	  * Matches for the current filter text; emptied and rebuilt on every edit of query_key.
	  */
	 List<HttpResultQueryInventroy> list1=new ArrayList<HttpResultQueryInventroy>();
	 LaucherDataBase database;
	private Handler mHandler;
	/**
	 * Time in milliseconds of the last onRefresh call. It is static, so it outlives the activity,
	 * and it starts at 0, so the first refresh always passes the two-second check.
	 */
	public static long time = 0;
	/**
	 * Page number sent as "pageno"; reset to 1 by initData and by onRefresh.
	 */
	public static int count=1;

	@Override
	public void initContentView() {
		setContentView(R.layout.item_query_inventory);
	}

	@Override
	public void initView() {
		dishes_view=(TextView) findViewById(R.id.query_dishes_view);
		inventory_view=(TextView) findViewById(R.id.query_inventory_view);
		unit=(TextView) findViewById(R.id.query_unit);
		iv_dishes=(ImageView) findViewById(R.id.query_iv_dishes);
		query_back=(ImageView) findViewById(R.id.query_back);
		query_cancel=(ImageView) findViewById(R.id.query_cancel);
		query_key=(EditText) findViewById(R.id.query_key);
		lv=(XListView) findViewById(R.id.query_listview);
		// Refresh is on from the start, but load-more stays off until a response shows that a full
		// page arrived.
		lv.setPullRefreshEnable(true);
	     lv.setPullLoadEnable(false);
	     tv = (TextView)findViewById(R.id.textView1);
       query_remender=(TextView) findViewById(R.id.query_reminder);
		// Created with a null list so onRefresh can call notifyDataSetChanged before any data
		// arrives; initAdapter later replaces it.
		adapter=new QueryInventroyAdapter(this, R.layout.item_query_show, null);
		 mHandler = new Handler();
	}

	@Override
	public void initListener() {
		query_back.setOnClickListener(this);
		query_cancel.setOnClickListener(this);
		lv.setXListViewListener(this);
		query_key.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Filter the loaded stock list by material name
				list1.clear();
				for (int i = 0; i < list.size(); i++) {
					HttpResultQueryInventroy temp = list.get(i);
					// Empty text matches nothing, so clearing the box leaves list1 empty and the
					// second branch below shows the full list. The match is a case-sensitive
					// substring test on the trimmed text; for example "米" matches both "大米" and
					// "米粉".
					if (!s.toString().equals("")&&temp.getMaterName().contains(s.toString().trim())) {
						list1.add(temp);
					}
				}

				if(list1.size()>0)
				{
					query_remender.setVisibility(View.GONE);
					initAdapter(R.layout.item_query_show, list1);

				}else if(list1.size()==0&&query_key.getText().toString().equals(""))
				{
					query_remender.setVisibility(View.GONE);
					initAdapter(R.layout.item_query_show, list);
				}else
				{
					adapter.notifyDataSetChanged();
					query_remender.setVisibility(View.VISIBLE);
					initAdapter(R.layout.item_query_show, null);
					query_remender.setText("没有该物品...");
				}
			}
		});
		
		
	}
	/**
	 * Each call builds a fresh adapter and sets it on the list view instead of updating the old
	 * one. The parameter list shadows the field.
	 */
	public void initAdapter(int i,List<HttpResultQueryInventroy> list){
		adapter= new QueryInventroyAdapter(this, i,list);
        lv.setAdapter(adapter);
    }


	@Override
	public void initData() {
		count = 1;
		initQueryReport(count);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.query_back:
			finish();
			break;
		case R.id.query_cancel:
			query_key.setText("");
			break;

		default:
			break;
		}
	}
	/**
	 * The parameter count shadows the static field, so the callback compares against the page this
	 * request asked for. md5text signs the account id, device IMEI and timestamp concatenated in
	 * that order.
	 */
	public void initQueryReport(int count) {
		String timestr =  RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);

		String md5text = MD5.GetMD5Code("" + Settings.getAccountId() + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
	 	params.put("comp_id",Settings.getCompid());
	 	params.put("dept_id",Settings.getDeptid());
		params.put("pageno",count);
		HttpClient.post("/app/appOrder/getStockList", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultQueryInventroy>>(this) {
			@Override 
			public void onSuccess(ReturnListInfo<HttpResultQueryInventroy> result) {
			  	if (handleError(QueryInventoryActivity.this, result)) {
			  	   // Later pages are appended. Page 1 swaps in result.data itself, so the text
			  	   // filter then searches the new list object.
			  	   if (count > 1) {
			  		   list.addAll(result.data);
			  	   } else {
			  		   list=result.data;
			  	   }
			  	   initAdapter(R.layout.item_query_show,list);
			  	}
			  	// Runs even when handleError rejects the result, and it assumes 10 rows per page.
			  	// For example, after page 2 with 17 rows loaded, 17 < 20, so load-more is turned
			  	// off.
			  	if (list.size() < 10 * count) {
					lv.setPullLoadEnable(false);
				} else {
					lv.setPullLoadEnable(true);
				}
			}	
			@Override
			public void onFailure() {
				Toast.makeText(QueryInventoryActivity.this, "服务器连接超时，请稍候再试！", 1).show();
			}
		});
	}

	
	/**
	 * Ends both pull indicators. Callers invoke this right after sending the request, not when the
	 * response arrives.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		long now = System.currentTimeMillis();

		// Refreshes less than two seconds apart are rejected
		if ((now - time) < 2000) {
			Toast.makeText(QueryInventoryActivity.this, "刷新频率太快，请稍后....", 1)
					.show();
		} else {
			// One second later on the main thread, the list is emptied, the adapter is told, and
			// page 1 is requested again.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					count=1;
					list.clear();
					adapter.notifyDataSetChanged();
					initQueryReport(count);
					onLoad();
				}
			}, 1000);
		}

		// Updated even when the refresh is rejected, so rapid repeated pulls keep being refused
		// until two seconds pass between them.
		time = now;
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Moves to the next page; the incremented value is the page requested.
				count=++count;
				initQueryReport(count);
				// Checks the list as it stands when the request is sent; the response handler sets
				// the load-more flag again from the row count.
				if (list.size() == 0 || list == null) {
					lv.setPullLoadEnable(false);
				} else  {
					lv.setPullLoadEnable(true);
				}
				onLoad();
			}
			
		}, 1000);
	}
}
