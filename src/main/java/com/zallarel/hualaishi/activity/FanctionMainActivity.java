/*
 * Builds a function menu screen whose entries come from a local database and start other screens,
 * or fetch contacts from the server first, when tapped. The view setup creates the database helper
 * and list view, the data step fills the menu from the database, and the click listener matches
 * each tapped entry's name against string resources. The two contact entries post a signed request
 * and, on success, pass the returned contacts to a contacts screen through Intent extras.
 */
package com.zallarel.hualaishi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.employee.EmployeeMainActivity;
import com.zallarel.hualaishi.activity.worklog.WorkLogMainActivity;
import com.zallarel.hualaishi.adapter.FanctionMainAdapter;
import com.zallarel.hualaishi.bean.request.AddFanction;
import com.zallarel.hualaishi.bean.result.HttpResultCommunicate;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseFragment;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class FanctionMainActivity extends BaseFragment implements
		XListView.IXListViewListener {

	TextView top_name;
	XListView fanction_listview;
	FanctionMainAdapter adapter;
	LaucherDataBase dataBase;
	/**
	 * Menu rows shown by the adapter; initData replaces this reference, and the click listener
	 * reads the field at tap time, so it sees the loaded rows.
	 */
	private List<AddFanction> list = new ArrayList<AddFanction>();
	ArrayList<HttpResultCommunicate> communicateList = new ArrayList<HttpResultCommunicate>();
	/**
	 * Stays null until a contacts request succeeds; both request paths replace it with a fresh
	 * list each time.
	 */
	ArrayList<HttpResultEmpCommunicate> contactsList = null;

	@Override
	public int initContentView() {
		return R.layout.activity_fanction;
	}

	@Override
	public void initView(View parent) {
		// initData opens this helper, so this method has to run before initData.
		dataBase = new LaucherDataBase(getActivity());
		top_name = (TextView) parent.findViewById(R.id.tv_top_text);
		fanction_listview = (XListView) parent
				.findViewById(R.id.fanction_listview);

		top_name.setText("功能");

		// Both pull gestures are turned off, which leaves onRefresh and onLoadMore with nothing to
		// do.
		fanction_listview.setPullRefreshEnable(false);
		fanction_listview.setPullLoadEnable(false);

		// A single empty ViewStub is added as both footer and header.
		ViewStub viewStub = new ViewStub(getActivity());
		fanction_listview.addFooterView(viewStub);
		fanction_listview.addHeaderView(viewStub);
	}

	@Override
	public void initListener() {
		fanction_listview.setXListViewListener(this);
		fanction_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position,
					long id) {
				// The row is looked up with the id argument rather than position.
				AddFanction getbean = list.get((int) id);
				String name = getbean.getName();
				Context context = getActivity();
				Intent intent = new Intent();
				// Each check is a separate if, not else-if, so any of these branches whose string
				// matches the name will run; every entry is compared against a localized string
				// resource.
				if (name.equals(getString(R.string.calendar_text))) {
					// This entry opens no screen here; it starts a network request, and the screen
					// opens later from the success callback.
					onLoadSuperviseData();

				}
				if (name.equals(getString(R.string.arrange_text))) {
					intent.setClass(context, CheckingComposingInfoActivity.class);
					startActivity(intent);
				}
				if (name.equals(getString(R.string.mychecking_text))) {
					intent.setClass(context, CheckingMyActivity.class);
					startActivity(intent);
				}
				if (name.equals(getString(R.string.underchecking_text))) {
					intent.setClass(context, CheckingUnderingActivity.class);
					startActivity(intent);
				}
				if (name.equals(getString(R.string.revenue_text))) {
					intent.setClass(context, FanctionRevenueReportActivity.class);
					startActivity(intent);
				}
				if (name.equals(getString(R.string.contacts_text))) {
					onLoadData();
				}
				if (name.equals(getString(R.string.orders_manager_text))) {
					intent.setClass(getActivity(),
							MallOrdManagerActivity.class);
					startActivity(intent);
				}
				if (name.equals(getString(R.string.goods_manager_text))) {
					intent.setClass(getActivity(),
							MallGoodsManagerActivity.class);
					startActivity(intent);
				}
				if (name.equals(getString(R.string.employee_text))) {
					intent.setClass(getActivity(), EmployeeMainActivity.class);
					startActivity(intent);
				}
				if (name.equals(getString(R.string.work_log_text))) {
					intent.setClass(getActivity(), WorkLogMainActivity.class);
					startActivity(intent);
				}
				if (name.equals(getString(R.string.training_video_text))) {
					intent.setClass(getActivity(), MallVideoActivity.class);
					startActivity(intent);
				}
				if (name.equals(getString(R.string.revenue_manager))) {
					intent.setClass(getActivity(),
							FanctionRevenueManagerActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initData() {

		dataBase.open();
		// Reads the menu rows stored under the key "1"; the database is closed again before the
		// adapter is built.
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

	/**
	 * 查询督城的通讯录
	 */
	public void onLoadSuperviseData() {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(getActivity());
		// The signature is the MD5 of account id, IMEI and timestamp joined in that order, and
		// those three inputs are sent next to it as separate parameters.
		String md5 = MD5.GetMD5Code(String.valueOf(Settings.getAccountId()) + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5);
		params.put("useraccount", Settings.getAccountId());
		params.put("dep_id", Settings.getDeptid());
		params.put("emp_id", Settings.getEmpid());
		HttpClient
				.post("/app/appSupervise/getSuperviseContacts",
						params,
						new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultEmpCommunicate>>(
								getActivity()) {
							@Override
							public void onSuccess(
									ReturnListInfo<HttpResultEmpCommunicate> responseBean) {
								// The list is built and the screen started only when handleError
								// returns true and data is non-null; otherwise nothing happens
								// here.
								if (handleError(FanctionMainActivity.this.getActivity(), responseBean)
										&& responseBean.data != null) {
									// Copies the returned items one by one into a new list, so
									// earlier results are dropped.
									contactsList = new ArrayList<HttpResultEmpCommunicate>();
									for (int i = 0; i < responseBean.data
											.size(); i++) {
										contactsList.add(responseBean.data
												.get(i));
									}
									processContactsList(contactsList);
								}
							}

							@Override
							public void onFailure() {
								// Any failed request only shows a short toast; neither field is
								// changed.
								Toast.makeText(FanctionMainActivity.this.getActivity(), "服务器连接超时，请稍候再试！",
										Toast.LENGTH_SHORT).show();
							}
						});
	}

	public void onLoadData() {
		// 参数的获取
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(getActivity());
		String md5 = MD5.GetMD5Code(String.valueOf(Settings.getAccountId()) + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5);
		params.put("useraccount", Settings.getAccountId());
		// Unlike the supervise request, this one also sends comp_id.
		params.put("comp_id", Settings.getCompid());
		params.put("dep_id", Settings.getDeptid());
		params.put("emp_id", Settings.getEmpid());

		HttpClient
				.post("/app/appCommunicate/getCommunicate",
						params,
						new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultCommunicate>>(
								getActivity()) {
							@Override
							public void onSuccess(
									ReturnListInfo<HttpResultCommunicate> responseBeanList) {

								if (handleError(FanctionMainActivity.this.getActivity(),
										responseBeanList)
										&& responseBeanList.data != null) {
									// Flattens the employees of every returned group into one
									// list; for example, groups holding 3 employees and a null
									// employee list give contactsList 3 entries, and the null
									// group is skipped.
									contactsList = new ArrayList<HttpResultEmpCommunicate>();
									for (int i = 0; i < responseBeanList.data
											.size(); i++) {
										// communicateList is pointed at the whole response list,
										// the same list on every pass through the loop, so the
										// second extra carries the groups as returned.
										communicateList = (ArrayList<HttpResultCommunicate>) responseBeanList.data;
										if (responseBeanList.data.get(i)
												.getAppEmpCommunicate() != null) {
											for (int j = 0; j < responseBeanList.data
													.get(i)
													.getAppEmpCommunicate()
													.size(); j++) {
												contactsList.add(responseBeanList.data
														.get(i)
														.getAppEmpCommunicate()
														.get(j));
											}
										}
									}
									// processList does not read its argument; it sends the two
									// fields set just above, so they have to be filled before this
									// call.
									processList(responseBeanList);
								}
							}

							@Override
							public void onFailure() {
								Toast.makeText(FanctionMainActivity.this.getActivity(), "服务器连接超时，请稍候再试！",
										Toast.LENGTH_SHORT).show();
							}
						});

	}

	/**
	 * 处理督城返回来的数据
	 * 
	 * @param SuperviseContacts
	 */
	private void processContactsList(
			ArrayList<HttpResultEmpCommunicate> SuperviseContacts) {
		Intent intent = new Intent();
		// The supervise contacts travel under the same extra key that processList uses, but they
		// are sent to a different screen.
		intent.putExtra("contactsList", SuperviseContacts);
		intent.setClass(getActivity(), CheckingContactsActivity.class);
		startActivity(intent);
	}

	/**
	 * 处理网络获取的列表数据
	 * 
	 * @param responseBeanList
	 */
	private void processList(
			ReturnListInfo<HttpResultCommunicate> responseBeanList) {
		Intent intent = new Intent();
		// Sends both the flattened employee list and the grouped list so that the contacts screen
		// gets each of them.
		intent.putExtra("contactsList", contactsList);
		intent.putExtra("communicateList", communicateList);
		intent.setClass(getActivity(), ContactsMainActivity.class);
		startActivity(intent);
	}
}
