/*
 * Shows the department's order types in a list and, when back is pressed, posts the chosen codes
 * to the server before closing. initData loads the list from depTypeList into list_type and hands
 * it to FactionRevenueConfigurationAdapter. The static hashMap holds the selections and is read
 * only when back is pressed: onClick joins its values into otCodes, and setDefault sends them. A
 * reply with ret 0 goes through handler, which finishes the activity.
 */
package com.zallarel.hualaishi.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.FactionRevenueConfigurationAdapter;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.bean.result.HttpResultRevenueConfig;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  配置页面
 */
public class FanctionRevenueConfigurationActivity extends BaseActivity implements View.OnClickListener {

	Button btn_back;
	TextView tv_top_text;
	XListView listview;
	FactionRevenueConfigurationAdapter adapter;

	//记录选择项
	public static HashMap<String, String> hashMap = new HashMap<String, String>();
	/**
	 * Comma-joined values from hashMap, built in onClick, with a comma after each value: values
	 * "A" and "B" give "A,B,". Their order follows HashMap iteration, not insertion.
	 */
	String otCodes ="";
	boolean flag = false;
	List<HttpResultRevenueConfig> list_type = new ArrayList<HttpResultRevenueConfig>();
	LaucherDataBase dataBase;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_report_configuration);
	}

	@Override
	public void initView() {
		dataBase = new LaucherDataBase(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("配置");
		listview = (XListView) findViewById(R.id.lv_report_configuration);
		// Both pull gestures are off because the list is loaded once in initData and has no
		// paging.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		getConfigurationList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back does not close the screen directly: it builds otCodes, and the reply to
			// setDefault decides whether finish runs.
			Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
			while (iterator.hasNext()){
				Map.Entry<String,String> item = iterator.next();
				otCodes +=  item.getValue()+",";
			}
			setDefault();
			break;

		default:
			break;
		}
	}

	public void getConfigurationList(){
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// The request signature is the MD5 of account id, IMEI and timestamp, joined in that order
		// with no separator; the same values are also sent as plain params.
		String md5text = MD5.GetMD5Code(new StringBuilder().append(Settings.getAccountId()).append(imei).append(timestr).toString());
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("emp_Id", Settings.getEmpid());
		params.put("useraccount", Settings.getAccountId());
		params.put("depId", Settings.getDeptid());
		params.put("isDefault", "0");

		HttpClient.post1("/app/order/type/depTypeList", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultRevenueConfig>>(this) {
			@Override
			public void onSuccess(ReturnListInfo<HttpResultRevenueConfig> result) {
				if (handleError(FanctionRevenueConfigurationActivity.this, result)) {
					// clear empties the same list object the current adapter was built on; when
					// data is present the field is then pointed at result.data and a new adapter
					// is attached.
					list_type.clear();
					if(result.data!=null) {
						list_type = result.data;
						adapter = new FactionRevenueConfigurationAdapter(getApplicationContext(),R.layout.item_report_configuration, list_type);
						listview.setAdapter(adapter);
					}
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(FanctionRevenueConfigurationActivity.this, "服务器连接超时，请稍候再试！", Toast.LENGTH_LONG).show();
			}
		});
	}

	public void setDefault(){
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(new StringBuilder().append(Settings.getAccountId()).append(imei).append(timestr).toString());
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("depId", Settings.getDeptid());
		// otCodes is sent as built, trailing comma included; with no selection it is an empty
		// string.
		params.put("otCodes", otCodes);

		HttpClient.post1("/app/order/type/setDefault", params, new MyJsonHttpResponseHandler<BaseReturnInfo>(this) {

			// One Message is made per request and is sent from whichever callback runs.
			Message msg = new Message();
			@Override
			public void onSuccess(BaseReturnInfo result) {
				if (handleError(FanctionRevenueConfigurationActivity.this, result)) {
					// Only ret 0 sets what to 1; any other ret sends nothing and leaves the
					// activity open.
					if(result.ret==0){
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(FanctionRevenueConfigurationActivity.this, "服务器连接超时，请稍候再试！", Toast.LENGTH_LONG).show();
				// msg.what is still 0 here, so handler ignores it and the activity stays open
				// after the toast.
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread; only
	 * what 1 has an effect.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					finish();
					break;
			}
		}
	};
}
