/*
 * Fetches notices from the server page by page and shows them in an XListView. geneItems sends a
 * signed request for one page number and appends the rows it gets back to notice_list, then
 * rebuilds the adapter. The static count holds the current page and the static time holds the last
 * refresh attempt, so both are shared across instances. onResume and onRefresh reset to page 1 and
 * clear the list, while onLoadMore moves to the next page. Tapping a row opens
 * NoticeDetailActivity with that notice's id.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.NoticeAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultNotice;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private XListView listView_notice;
	TextView back;
	TextView top_name;
	List<HttpResultNotice> notice_list = new ArrayList<HttpResultNotice>();
	NoticeAdapter adapter;// listview适配器
	/**
	 * Time in milliseconds of the last pull-to-refresh attempt, used to throttle refreshes.
	 */
	public static long time = 0;
	TextView no_notice;
	/**
	 * The last page received; it stays null until the first successful response.
	 */
	List <HttpResultNotice> listload=null;
	  /**
	   * Page number of the next request, starting at 1.
	   */
	  public static int count = 1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_notice);
	}

	@Override
	public void initView() {
		no_notice=(TextView) findViewById(R.id.no_notice);
		listView_notice=(XListView) findViewById(R.id.listview_notice);
		top_name=(TextView) findViewById(R.id.tv_top_text);
		back=(TextView) findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		top_name.setText("通知公告");
		listView_notice.setPullRefreshEnable(true);
		listView_notice.setPullLoadEnable(false);
	}

	@Override
	public void initListener() {
		listView_notice.setXListViewListener(this);
		back.setOnClickListener(this);
		listView_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent ();
				// The id is sent as a string under "extra", which is the key NoticeDetailActivity
				// reads.
				intent.putExtra("extra",notice_list.get((int)id).getNotice_id()+"");//extra为Activity类之间传递参数所设置的关键字
				intent.setClass(NoticeActivity.this,NoticeDetailActivity.class);
				startActivity(intent);
				
			}
		});
	}	

	@Override
	public void initData() {

	}

	@SuppressWarnings("unchecked")
	private void geneItems(int count) {
		String timestr = RequestParamterUtils.getTimestr();// 获取时间戳
		String imei = RequestParamterUtils.getImei(this);// 获取手机IMEI
		// The signature is the MD5 of account id, IMEI and timestamp joined together, and it is
		// sent with those same values.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);// 获取md5加密密钥
		RequestParams params = new RequestParams();
		params.put("useraccount", Settings.getAccountId());
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("emp_id", Settings.getEmpid());
		params.put("pageno", count);
		
		HttpClient.post("/app/appNotice/noticeList", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultNotice>>(
				this) {

			@Override
			public void onSuccess(ReturnListInfo<HttpResultNotice> result) {

				// Rows are appended only when handleError returns true for the result.
				if (handleError(NoticeActivity.this, result)) {
					listload = new ArrayList<HttpResultNotice>();
					if (result.data != null && result.data.size() > 0) {
						listload = result.data;
						for (int i = 0; i < result.data.size(); i++) {
							notice_list.add(result.data.get(i));

						}
						// 判断是否还能显示加载更多
						if (result.data.size() < 20) {
							listView_notice.setPullLoadEnable(false);
						} else {
							listView_notice.setPullLoadEnable(true);
						}
					} else {
						no_notice.setVisibility(View.VISIBLE) ;
					}

				}

				// The adapter is rebuilt after every response, so the list shows whatever
				// notice_list holds at that point.
				adapter = new NoticeAdapter(NoticeActivity.this, R.layout.item_notice, notice_list);
				listView_notice.setAdapter(adapter);
			}

			@Override
			public void onFailure() {
			}
		});
	}
	

	public void initAdapter(){
		
		adapter = new NoticeAdapter(NoticeActivity.this, R.layout.item_notice, notice_list);
		listView_notice.setAdapter(adapter);
	}
	
	/**
	 * Runs the delayed refresh and load-more tasks on the main thread, and rebuilds the adapter
	 * when it receives message 2.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2: {
				initAdapter();
				break;

			}
			default:
				break;
			}
		}
	};
	/**
	 * Ends both the header and the footer animations and sets the last-refresh label.
	 */
	private void onLoad() {
		listView_notice.stopRefresh();
		listView_notice.stopLoadMore();
		listView_notice.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		
		long now = System.currentTimeMillis();
		// A pull within 2000 ms of the previous one is refused. time is updated even when a pull
		// is refused: pulls at 0, 1500 and 3000 ms are all refused after the first, because 1500
		// and 3000 are each less than 2000 ms after the pull before them.
		if(now - time<2000){
			 Toast.makeText(NoticeActivity.this, "刷新频率太快，请稍后....", Toast.LENGTH_LONG).show();
		}else {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					count = 1;
					// The list is emptied and the adapter notified before the page-1 request, so
					// the old rows disappear while it loads.
					notice_list.clear();//刷新前清除原有数据
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					geneItems(count);
					onLoad();
					
				}
			}, 1000);
		
		}
		 time = now;
		
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				count=count+1;
				// Load-more is turned on only from onSuccess, which has already set listload, so
				// listload is non-null here. The request runs asynchronously, and its onSuccess
				// sets load-more again from the size of the page it receives.
				listload.clear();
				geneItems(count);
				if (listload.size() != 0 && listload != null) {
					
					listView_notice.setPullLoadEnable(true);
					
				} else {
					listView_notice.setPullLoadEnable(false);
				}
			
				onLoad();

			}
		}, 1000);
		
	}

	@Override
	protected void onResume() {
		// Every return to the screen starts again from page 1 with an empty list.
		count = 1;
		notice_list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		geneItems(count);
		super.onResume();
	}
	}
