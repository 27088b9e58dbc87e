/*
 * Shows a grid of material types handed in through the "ListOrderMatergoodType" extra. Tapping a
 * type posts its id to fetch the goods of that type; when the response arrives, onSuccess stores
 * them in goodList and calls the handler, which opens OrderCategoryActivity with the type name and
 * goods. initMaterGoodList returns goodList as it stands when the request is sent, so the fetched
 * goods reach the next screen through the field and the handler, not through that return value.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.OrdGridViewAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultOrderMatergood;
import com.zallarel.hualaishi.bean.result.HttpResultOrderMatergoodType;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;

import java.util.ArrayList;
import java.util.List;

public class OrderGridviewActivity extends BaseActivity implements View.OnClickListener {

	private GridView gridView;
	private OrdGridViewAdapter sim_adapter;
	List<HttpResultOrderMatergoodType> typeList;

	ArrayList<HttpResultOrderMatergood> goodList = new ArrayList<HttpResultOrderMatergood>();
	String MgTypename;

	@Override
	public void initContentView() {
		setContentView(R.layout.order_gridview);
	}

	@Override
	public void initView() {
		gridView = (GridView) findViewById(R.id.gridview_order_category);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The return value is whatever goodList held before this request; the new list is
				// assigned later in onSuccess.
				goodList = (ArrayList<HttpResultOrderMatergood>) initMaterGoodList(typeList.get(position). getMgTypeid().intValue());
				MgTypename = typeList.get(position). getMgTypename().toString();

			}

		});

	}

	/**
	 * Message 1 opens the category screen with the current type name and goods list. onSuccess
	 * calls handleMessage directly rather than posting a message, so this runs on the callback's
	 * thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				if (goodList != null) {
					Intent intent = new Intent(OrderGridviewActivity.this,
							OrderCategoryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("MgTypename", MgTypename);
					// goodList is an ArrayList, which is what lets it be stored as a Serializable
					// extra.
					bundle.putSerializable("goodList",  goodList);
					intent.putExtras(bundle);
					startActivity(intent);

				}
				break;
			}
		}

	};

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {

		// The extra must be present; without it getExtras() or the cast fails before the grid is
		// filled.
		typeList = (List<HttpResultOrderMatergoodType>) getIntent().getExtras()
				.getSerializable("ListOrderMatergoodType");

		sim_adapter = new OrdGridViewAdapter(this, typeList);
		gridView.setAdapter(sim_adapter);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Uses the same signature scheme as the other order requests: MD5 of account id + imei +
	 * timestr.
	 */
	public ArrayList<HttpResultOrderMatergood> initMaterGoodList(int mgTypeid) {
		final String timestr = RequestParamterUtils.getTimestr();
		final String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);

		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("mgTypeid", mgTypeid);
		
		HttpClient.post("/app/appOrder/getMaterGoodList", params,
				new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultOrderMatergood>>(this) {

					@Override
					public void onSuccess(ReturnListInfo<HttpResultOrderMatergood> result) {
						if (handleError(OrderGridviewActivity.this, result)) {
							if (result.data != null) {
								goodList.clear();
								Message msg = new Message();
								msg.what = 1;
								// The cast requires the response data to be an ArrayList; any
								// other List type throws ClassCastException.
								goodList = (ArrayList<HttpResultOrderMatergood>) result.data;
								handler.handleMessage(msg);
							}

						}

					}

					@Override
					public void onFailure() {
					}
				});

		return goodList;

	}
	
}
