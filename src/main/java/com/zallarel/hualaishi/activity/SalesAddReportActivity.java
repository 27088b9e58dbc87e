/*
 * Screen for choosing items to report, with two visible tabs (combo and single goods); the
 * material tab is hidden. flag selects the endpoint geneItems posts to, and each tab click resets
 * to page 1 and reloads. Pages accumulate in detaillist, which is shown through a new adapter on
 * every response. "Next" opens SalesAddReportSubmitActivity with flag as a string. count and time
 * are static and shared across instances. onResume rebuilds the list when the submit screen's
 * sales_refresh is 0.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.SalesAddReportAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultScrapDetail;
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

public class SalesAddReportActivity extends BaseActivity implements
		XListView.IXListViewListener,View.OnClickListener{
 
	TextView top_name,back,search,metrial,set_meal,singer;
	View metrial_v,set_meal_v,singer_v;
	SalesAddReportAdapter adapter;
	XListView listView;
	//上次刷新的时间，用来取消快速刷新
	public static long  time;
	private Handler mHandler;
    /**
     * Current page number. It is reset to 1 in initView, on a tab switch and on refresh, and
     * incremented by load more.
     */
    public static int count = 1;
    LaucherDataBase database = new LaucherDataBase(this);
    List<HttpResultScrapDetail> detaillist = new ArrayList<HttpResultScrapDetail>();
    /**
     * idarr (tab labels) and idavv (underline views) are parallel arrays, and get() depends on
     * each label's index matching its underline's index.
     */
    int[] idarr = {R.id.scrap_metrial_tv,R.id.scrap_taocan_tv,R.id.scrap_singer_tv};
    int[] idavv = {R.id.metrial_v,R.id.taocan_v,R.id.singer_v};
    /**
     * 3 selects the combo endpoint and 2 the single-goods endpoint; any other value leaves url
     * null. The default of 3 matches the combo tab highlighted in initView.
     */
    int flag = 3;
    TextView add;
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_scrap_report);
	}

	@Override
	public void initView() {
		top_name = (TextView)findViewById(R.id.tv_top_text);
		back = (TextView)findViewById(R.id.btn_back);
		search = (TextView)findViewById(R.id.tv_look);
		metrial_v = findViewById(R.id.metrial_v);
		set_meal_v = findViewById(R.id.taocan_v);
		singer_v = findViewById(R.id.singer_v);
		metrial = (TextView)findViewById(R.id.scrap_metrial_tv);
		set_meal = (TextView)findViewById(R.id.scrap_taocan_tv);
		singer = (TextView)findViewById(R.id.scrap_singer_tv);
		listView = (XListView)findViewById(R.id.scrap_report_listview);
		set_meal.setTextColor(getResources().getColor(R.color.undering_screen_blue_color));
		set_meal_v.setBackgroundResource(R.color.undering_screen_blue_color);
		count = 1;
		// The first page is requested here, in initView, before initData runs.
		geneItems(count);
		mHandler = new Handler();
		listView.setPullRefreshEnable(true);
		
		

	}

	@Override
	public void initListener() {
		top_name.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		metrial.setOnClickListener(this);
		set_meal.setOnClickListener(this);
		singer.setOnClickListener(this);
		listView.setXListViewListener(this);
		

	}

	@Override
	public void initData() {
		top_name.setText("添加上报");
		back.setVisibility(View.VISIBLE);
		search.setVisibility(View.VISIBLE);
		search.setText("下一步");
		metrial.setVisibility(View.GONE);
		metrial_v.setVisibility(View.GONE);
	}
	
	
	/**
	 * Highlights the tab whose id equals getId with blue text and the passed underline, and resets
	 * every other tab to black text and a white underline. For example, clicking the single tab
	 * highlights index 2 and resets 0 and 1.
	 */
	public void get(int getId,int getId_v){
		for(int i=0;i<idarr.length;i++){
			if(getId == idarr[i]){
				TextView textView = (TextView)findViewById(getId);
				View view_s = findViewById(getId_v);
				textView.setTextColor(getResources().getColor(R.color.undering_screen_blue_color));
				view_s.setBackgroundResource(R.color.undering_screen_blue_color);
			}
			else{
				TextView textView = (TextView)findViewById(idarr[i]);
				View view_b = findViewById(idavv[i]);
				view_b.setBackgroundResource(R.color.white);
				textView.setTextColor(getResources().getColor(R.color.black));
				
			}
		}
	}
	
	public void geneItems(int count) {
	
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("useraccount", Settings.getAccountId());
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("guUsetype", 1);
		params.put("pageno", count);
		params.put("compId", Settings.getCompid());
		params.put("depId", Settings.getDeptid());
		String url = null;
		switch (flag) {
		case 2:
			url = "/app/appOrder/getOrderSalesScrapGoodAdd";
			break;
		case 3:
			url = "/app/appOrder/getOrderSalesScrapComboAdd";
			break;
		default:
			break;
		}
		// Page 1 empties the list before the request, so old rows disappear even if the request
		// fails; the success path clears it again.
		if(count==1){
			detaillist.clear();
		}
		// count is static and may change before the reply arrives, so this copy fixes the page
		// number that the reset and paging check use.
		final int pageNo = count;
		HttpClient.post(url, params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultScrapDetail>>(this) {

			@Override
			public void onSuccess(ReturnListInfo<HttpResultScrapDetail> result) {
				if(handleError(SalesAddReportActivity.this, result)){
					// On page 1 the SALES table is cleared with deleteSALES between open and
					// close. result.data is read without a null check in the loop below.
					database.open();
					if(pageNo==1){
						database.deleteSALES();
						detaillist.clear();
					}
					for(int i=0;i<result.data.size();i++){
						detaillist.add(result.data.get(i));
					}
					database.close();
				}
				// This assumes pages of 10 rows. For example, 17 rows after page 2 gives 17 < 20,
				// so load-more is turned off; 20 rows keeps it on. The check runs even when
				// handleError rejects the result.
				if(detaillist.size()<10*pageNo){
					listView.setPullLoadEnable(false);
				}else{
					listView.setPullLoadEnable(true);
				}
		
				adapter = new SalesAddReportAdapter(SalesAddReportActivity.this,R.layout.item_scrap_report,detaillist);
				listView.setAdapter(adapter);
			}

			@Override
			public void onFailure() {
				
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		// The material tab only changes highlighting; flag and the list are not changed.
		case R.id.scrap_metrial_tv:
			get(v.getId(),R.id.metrial_v);
			break;
			
		case R.id.scrap_taocan_tv:
			get(v.getId(), R.id.taocan_v);
			// flag is set before geneItems so the request uses the new tab's endpoint, and page 1
			// clears the rows from the previous tab.
			flag = 3;
			detaillist.clear();
			count = 1;
			geneItems(count);
			break;

		case R.id.scrap_singer_tv:
			get(v.getId(), R.id.singer_v);
			flag = 2;
			detaillist.clear();
			count = 1;
			geneItems(count);
			break;
			
		case R.id.tv_look:
			Intent intent = new Intent();
			intent.setClass(this, SalesAddReportSubmitActivity.class);
			// flag is passed as a string, for example "3" for combo.
			intent.putExtra("flag", flag+"");
			startActivity(intent);
			break;

		default:
			break;
		}
	
	
		
	}
	
	
	/**
	 * 停止刷新和加载
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {

		long last = System.currentTimeMillis();
		// Same 2000 ms throttle as the salary details screen; time is updated even when the
		// refresh is refused.
		if ((last - time) < 2000) {
			Toast.makeText(this, "刷新频率太快，请稍后....", Toast.LENGTH_SHORT).show();
		} else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					count = 1;
					if(detaillist !=null){
						detaillist.clear();
					}
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					geneItems(count);
					onLoad();
				}

			}, 1000);
		}
		time = last;

	}

	@Override
	public void onLoadMore() {
		// After 2 s, the next page is requested. notify and onLoad run right after the request is
		// sent, and the reply then rebinds the adapter with the extended list.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				count++;
				// 再获取数据
				
				geneItems(count);
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 2000);

	}
	
	@Override
	protected void onResume() {
		// sales_refresh is a static field of SalesAddReportSubmitActivity. When it is 0, the
		// current detaillist is rebound, and setting it to 1 stops this from repeating on later
		// resumes.
		if(SalesAddReportSubmitActivity.sales_refresh==0){
			adapter = new SalesAddReportAdapter(SalesAddReportActivity.this,R.layout.item_scrap_report,detaillist);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			SalesAddReportSubmitActivity.sales_refresh = 1;
		}
		super.onResume();
	}
}
