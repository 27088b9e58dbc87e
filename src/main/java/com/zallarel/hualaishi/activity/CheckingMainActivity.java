/*
 * Builds the attendance home fragment: a server-fed attendance area with check-in, check-out and
 * location-switch controls, above a draggable grid of function tiles kept in a local database.
 * onResume posts message 3 to the handler, which calls initTodayRecord; its network callback fills
 * recordStatusPojo and daka_flag and then posts message 2 so the handler can update the address
 * label and switch button. The click handlers read recordStatusPojo and daka_flag to decide
 * whether a check-in or check-out dialog may open. initData fills the tile table only once, from
 * Settings values, and each onResume reloads the tiles and may fetch an extra info string for the
 * grid adapter.
 */
package com.zallarel.hualaishi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.employee.EmployeeMainActivity;
import com.zallarel.hualaishi.activity.worklog.WorkLogMainActivity;
import com.zallarel.hualaishi.adapter.CheckinManagerAdapter;
import com.zallarel.hualaishi.adapter.CheckingGridViewAdapter;
import com.zallarel.hualaishi.bean.request.AddFanction;
import com.zallarel.hualaishi.bean.result.HttpHtmlBaseInfo;
import com.zallarel.hualaishi.bean.result.HttpResultAddrRecordStatusPojo;
import com.zallarel.hualaishi.bean.result.HttpResultAtteInfos;
import com.zallarel.hualaishi.bean.result.HttpResultCommunicate;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.bean.result.HttpResultRecordGroup;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseFragment;
import com.zallarel.hualaishi.common.DialogShow;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.DragGridView;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All fields are read and written by lifecycle methods and by network and handler callbacks, so
 * the current values always come from the most recent reply or resume.
 */
@SuppressLint("NewApi")
public class CheckingMainActivity extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	private Button btn_checking_switch;
	private TextView tv_kaoqing_address;
	private LinearLayout rl_kaoqing_qiandao, rl_kaoqing_qiantui;
	private DialogShow dialog;
	private XListView listView;
	private CheckinManagerAdapter cManagerAdapter;
	/**
	 * Status of the current attendance point. It stays null until a reply with a non-empty status
	 * list arrives, and while it is null the check-in and check-out taps do nothing.
	 */
	private HttpResultAddrRecordStatusPojo recordStatusPojo;
	/**
	 * One scratch instance that initData refills before each insert, and that the drag listener
	 * reuses to hold the tile being moved.
	 */
	private AddFanction addFanction = new AddFanction();
	/**
	 * Holds at most one group: initTodayRecord clears it and adds only the last group from the
	 * reply.
	 */
	private List<HttpResultRecordGroup> record_group_list = new ArrayList<HttpResultRecordGroup>();
	// 工作信息
	DragGridView draggridview;
	/**
	 * Tiles in the order the grid shows them. onResume replaces the whole list from the database,
	 * so the adapter must be rebuilt after that.
	 */
	private List<AddFanction> data_list = new ArrayList<AddFanction>();
	LaucherDataBase dataBase;
	CheckingGridViewAdapter gridViewAdapter;
	/**
	 * Extra text handed to the grid adapter. It is null until getFlag gets a reply with code 0.
	 */
	private String info;
	Intent intent;
	ArrayList<HttpResultEmpCommunicate> contactsList = null;
	ArrayList<HttpResultCommunicate> communicateList =new ArrayList<HttpResultCommunicate>();
	/**
	 * Set to 1 when today's reply has no attendance point; both punch buttons then show a toast
	 * instead of a dialog. onResume resets it to 0 before the next fetch runs.
	 */
	int daka_flag = 0;
	/**
	 * Static, so the last status list received is shared by every instance of this class.
	 */
	public static List<HttpResultAddrRecordStatusPojo> listatte = new ArrayList<HttpResultAddrRecordStatusPojo>();
	/**
	 * Set to 1 for check-in or 2 for check-out just before the shared punch dialog opens.
	 */
	public int worktype = 0;
	/**
	 * Created with no Looper argument, so messages run on the thread that builds the fragment,
	 * after the code that posted them has returned.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 carries a replacement status in its data bundle under this key, and
				// the label then shows that point's address.
				Bundle bundle = msg.getData();
				recordStatusPojo = (HttpResultAddrRecordStatusPojo) bundle
						.get("AddrRecordStatusPojo");
				tv_kaoqing_address.setText(recordStatusPojo.getAddr_name());
				break;
			case 2:
				// Message 2 follows a successful today-record reply. With no status, the label
				// shows the no-point text and switching is disabled.
				if (recordStatusPojo != null) {

					btn_checking_switch.setEnabled(true);
					tv_kaoqing_address.setText(recordStatusPojo.getAddr_name());
				} else {
					tv_kaoqing_address.setText("无考勤点");
					btn_checking_switch.setEnabled(false);
				}

				break;
			case 3:

				// Message 3 is posted by onResume, so the fetch starts only after onResume has
				// finished and daka_flag has been reset.
				initTodayRecord();

				break;

			
			default:
				break;
			}
		}

	};

	@Override
	public int initContentView() {
		return R.layout.activity_checking_in_manager;
	}

	@Override
	public void initView(View view) {
		// The helper is built here because initData and onResume both open and close it.
		dataBase = new LaucherDataBase(getActivity());

		btn_checking_switch = (Button) view
				.findViewById(R.id.btn_checking_switch);
		tv_kaoqing_address = (TextView) view
				.findViewById(R.id.tv_kaoqing_address);
		rl_kaoqing_qiandao = (LinearLayout) view
				.findViewById(R.id.rl_kaoqing_qiandao);
		rl_kaoqing_qiantui = (LinearLayout) view
				.findViewById(R.id.rl_kaoqing_qiantui);
		draggridview = (DragGridView) view
				.findViewById(R.id.gridview_checking_manager);
		listView = (XListView) view.findViewById(R.id.listview_checking);

		// 监听gridView拖动改变图标
		draggridview.setOnChangeListener(new DragGridView.OnChanageListener() {

			@Override
			public void onChange(int from, int to) {
				// Moves one tile and shifts the ones between. Example with [A,B,C,D], from 1 to 3:
				// B is saved, swaps give [A,C,B,D] then [A,C,D,B], and index 3 is set to B. The
				// new order lives only in data_list; onResume rebuilds the list from the database.
				addFanction = data_list.get(from);
				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(data_list, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(data_list, i, i - 1);
					}
				}
				data_list.set(to, addFanction);
				gridViewAdapter.notifyDataSetChanged();
			}

		});

	}

	@Override
	public void initListener() {

		btn_checking_switch.setOnClickListener(this);
		rl_kaoqing_qiandao.setOnClickListener(this);
		rl_kaoqing_qiantui.setOnClickListener(this);
		// Pull-to-refresh and load-more are both turned off, so onRefresh and onLoadMore are never
		// needed and stay empty.
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

		draggridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

				// The row id is used as the index into data_list, and the tile's display name
				// picks the action.
				String name = data_list.get((int) id).getName();

				Intent intent = new Intent();
				// 选择日历

				if (name.equals(getString(R.string.calendar_text))) {
					onLoadSuperviseData();
				} else if (name.equals(getString(R.string.arrange_text))) {
					intent.setClass(getActivity(),
							CheckingComposingInfoActivity.class);
					startActivity(intent);
				} else if (name.equals(getString(R.string.mychecking_text))) {// 我的考勤
					intent.setClass(getActivity(), CheckingMyActivity.class);
					startActivity(intent);
				} else if (name.equals(getString(R.string.underchecking_text))) {// 下属考勤
					intent.setClass(getActivity(), CheckingUnderingActivity.class);
					startActivity(intent);
				} else if (name.equals(getString(R.string.revenue_text))){	// 收益统计
					intent.setClass(getActivity(), FanctionRevenueReportActivity.class);
					startActivity(intent);
				} else if (name.equals(getString(R.string.contacts_text))) {// 常用联系人
					onLoadData();
				} else if (name.equals("添加")) {// 添加
					intent.setClass(getActivity(), CheckingWorkAddActivity.class);
					startActivity(intent);
				} else if (name.equals(getString(R.string.orders_manager_text))){
					intent.setClass(getActivity(), MallOrdManagerActivity.class);
					startActivity(intent);
				} else if (name.equals(getString(R.string.goods_manager_text))){
					intent.setClass(getActivity(), MallGoodsManagerActivity.class);
					startActivity(intent);
				}else if (name.equals(getString(R.string.work_log_text))) {
					intent.setClass(getActivity(), WorkLogMainActivity.class);
					startActivity(intent);
				}else if (name.equals(getString(R.string.employee_text))) {
					intent.setClass(getActivity(), EmployeeMainActivity.class);
					startActivity(intent);
				}else if (name.equals(getString(R.string.training_video_text))) {
					intent.setClass(getActivity(), MallVideoActivity.class);
					startActivity(intent);
				}else if (name.equals(getString(R.string.revenue_manager))) {
					intent.setClass(getActivity(), FanctionRevenueManagerActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void initData() {
		intent = new Intent();
		// Opened here and closed at the end, so every query and insert below must stay between
		// these two calls.
		dataBase.open();
		dataBase.deleteFaction();
		// Tiles are seeded only when the flag "1" query returns a non-null, empty list; otherwise
		// the stored tiles are kept as they are.
		if (dataBase.getFanctionData("1") != null
				&& dataBase.getFanctionData("1").size() == 0) {
			 // Each optional tile is added only when its Settings value is non-null and non-empty.
			 // My attendance, contacts and add are always inserted.
			 if (!"".equals(Settings.getSupbindingview())&& Settings.getSupbindingview() != null){
	 			addFanction.setImgId(String.valueOf(R.drawable.calendar));
	 			addFanction.setName(getString(R.string.calendar_text));
	 			addFanction.setExplain(getString(R.string.calendar_info_text));
	 			addFanction.setFlag("2");
	 			dataBase.insertFanctionData(addFanction);
			 }
			 if (!"".equals(Settings.getShopbindingview())&& Settings.getShopbindingview() != null){
				 addFanction.setImgId(String.valueOf(R.drawable.paiban));
				 addFanction.setName(getString(R.string.arrange_text));
				 addFanction.setExplain(getString(R.string.arrange_info_text));
				 addFanction.setFlag("2");
				 dataBase.insertFanctionData(addFanction);
			 }
			// 考勤
			addFanction.setImgId(String.valueOf(R.drawable.my_checking));
			addFanction.setName(getString(R.string.mychecking_text));
			addFanction.setExplain(getString(R.string.mychecking_info_text));
			// Visible tiles get flag "2", which is the set onResume loads into the grid.
			addFanction.setFlag("2");
			dataBase.insertFanctionData(addFanction);
		
			//下属考勤
			if (!"".equals(Settings.getDeptatteview())&& Settings.getDeptatteview() != null){
				addFanction.setImgId(String.valueOf(R.drawable.undring_checking));
				addFanction.setName(getString(R.string.underchecking_text));
				addFanction.setExplain(getString(R.string.underchecking_info_text));
				addFanction.setFlag("2");
				dataBase.insertFanctionData(addFanction);
			}
			
			// 收益统计
			if (!"".equals(Settings.getOrederbisview())&& Settings.getOrederbisview() != null){
				addFanction.setImgId(String.valueOf(R.drawable.business_report));
				addFanction.setName(getString(R.string.revenue_text));
				addFanction.setExplain(getString(R.string.revenue_info_text));
				addFanction.setFlag("2");
				dataBase.insertFanctionData(addFanction);
			}
			
			if (Settings.getMallGoodsView() != null
					&& !Settings.getMallGoodsView().equals("")) {
				addFanction.setImgId(String.valueOf(R.drawable.goods_manager));
				addFanction.setName(getString(R.string.goods_manager_text));
				addFanction.setExplain(getString(R.string.goods_manager_info_text));
				addFanction.setFlag("2");
				dataBase.insertFanctionData(addFanction);
			}
			
			if (Settings.getMallOrdView() != null
					&& !Settings.getMallOrdView().equals("")) {
				addFanction.setImgId(String.valueOf(R.drawable.order_manager));
				addFanction.setName(getString(R.string.orders_manager_text));
				addFanction.setExplain(getString(R.string.orders_manager_info_text));
				addFanction.setFlag("2");
				dataBase.insertFanctionData(addFanction);
			}
			
			// 员工管理
			if (Settings.getEmpManager() != null
					&& !Settings.getEmpManager().equals("")) {
				addFanction.setImgId(String.valueOf(R.drawable.emp_m));
				addFanction.setName(getString(R.string.employee_text));
				addFanction.setExplain(getString(R.string.employee_info_text));
				addFanction.setFlag("2");
				dataBase.insertFanctionData(addFanction);
			}
			
			// 收益、库存、商品统计
			if (Settings.getTotal() != null
					&& !Settings.getTotal().equals("")) {
				addFanction.setImgId(String.valueOf(R.drawable.revenue_total));
				addFanction.setName(getString(R.string.revenue_total_text));
				addFanction.setExplain(getString(R.string.revenue_infos_text));
				addFanction.setFlag("2");
				dataBase.insertFanctionData(addFanction);
				addFanction.setImgId(String.valueOf(R.drawable.inventory_total));
				addFanction.setName(getString(R.string.inventory_total_text));
				addFanction.setExplain(getString(R.string.inventory_info_text));
				addFanction.setFlag("2");
				dataBase.insertFanctionData(addFanction);
				addFanction.setImgId(String.valueOf(R.drawable.goods_total));
				addFanction.setName(getString(R.string.goods_total_text));
				addFanction.setExplain(getString(R.string.goods_info_text));
				addFanction.setFlag("2");
				dataBase.insertFanctionData(addFanction);
			}
			
			if (Settings.getWorkLog() != null
					&& !Settings.getWorkLog().equals("")) {
				addFanction.setImgId(String.valueOf(R.drawable.work_log));
				addFanction.setName(getString(R.string.work_log_text));
				addFanction.setExplain(getString(R.string.work_log_info_text));
				addFanction.setFlag("2");
				dataBase.insertFanctionData(addFanction);
			}
			
			if (Settings.getVIDEO() != null
					&& !Settings.getVIDEO().equals("")) {
				addFanction.setImgId(String.valueOf(R.drawable.video));
				addFanction.setName(getString(R.string.training_video_text));
				addFanction.setExplain(getString(R.string.training_video_info_text));
				addFanction.setFlag("2");
				dataBase.insertFanctionData(addFanction);
			}
			
			if (Settings.getRevenueManager() != null
					&& !Settings.getRevenueManager().equals("")) {
				addFanction.setImgId(String.valueOf(R.drawable.guiji));
				addFanction.setName(getString(R.string.revenue_manager));
				addFanction.setExplain(getString(R.string.revenue_manager_info));
				addFanction.setFlag("2");
				dataBase.insertFanctionData(addFanction);
			}
			
			// 通讯录
			addFanction.setImgId(String.valueOf(R.drawable.address_book1));
			addFanction.setName(getString(R.string.contacts_text));
			addFanction.setExplain(getString(R.string.contacts_info_text));
			addFanction.setFlag("2");
			dataBase.insertFanctionData(addFanction);
			// 添加
			addFanction.setImgId(String.valueOf(R.drawable.work_add));
			addFanction.setExplain("添加");
			addFanction.setName("添加");
			// The add tile alone gets flag "3", so the flag "2" query in onResume does not return
			// it.
			addFanction.setFlag("3");
			dataBase.insertFanctionData(addFanction);
		

		}
		dataBase.close();
	}

	public void initTodayRecord() {

		// The same signing steps are used in all three POSTs: md5text is the MD5 of account id,
		// device id and timestamp, and all of them are sent together.
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(getActivity());
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);

		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("emp_id", Settings.getEmpid());
		HttpClient.post("/app/atteRecord/getTodayRecord", params,
				new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultAtteInfos>>(
						getActivity()) {
					@Override
					public void onSuccess(
							ReturnObjectInfo<HttpResultAtteInfos> result) {
						Message msg = new Message();
						if (handleError(getActivity(), result)) {
							// Status list present: recordStatusPojo ends as its last element and
							// listatte takes the whole list. Empty list: only daka_flag is set to
							// 1.
							if (result.data.getAddr_status_list().size() > 0&&result.data.getAddr_status_list().size()>0) {
								for (int i = 0; i < result.data.getAddr_status_list().size(); i++) {
									recordStatusPojo = result.data
											 .getAddr_status_list().get(i);
								}
								listatte = (ArrayList) result.data.getAddr_status_list();
							// Only the newest record group is shown, and a new adapter is built
							// for that single-entry list.
							if(result.data.getRecord_group_list()!=null&&result.data.getRecord_group_list().size()>0){	
							record_group_list.clear();
								
								record_group_list.add(result.data.getRecord_group_list().get(
										result.data.getRecord_group_list().size() -1));
								
								
								cManagerAdapter = new CheckinManagerAdapter(
										getActivity(), R.layout.item_checking_manager,
										record_group_list, CheckingMainActivity.this);
								listView.setAdapter(cManagerAdapter);
							}	
							
							} else {
								daka_flag = 1;
							}
							// Message 2 is posted in both branches, but only when handleError
							// accepts the reply; a rejected reply or a failure leaves the label as
							// it was.
							msg.what = 2;
							handler.sendMessage(msg);

						}
					}

					@Override
					public void onFailure() {

					}
				});
	}

	
	/**
	 * Left empty because initListener turns off pull-to-refresh and load-more.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		// This only queues the fetch. The lines below run first, so daka_flag is already 0 when
		// initTodayRecord runs.
		Message msg=new Message();
		msg.what=3;
		handler.sendMessage(msg);
		daka_flag = 0;
		dataBase.open();
		// Reloads only flag "2" tiles, which drops any unsaved drag order.
		data_list = dataBase.getFanctionData("2");
		dataBase.close();
		if(Settings.getShopCode()!=null&&!Settings.getShopCode().equals("")){
			getFlag();
		}
		// The grid is shown at once with the info value already held; getFlag builds the adapter
		// again when its reply arrives.
		gridViewAdapter = new CheckingGridViewAdapter(getActivity(), data_list,info,R.layout.item_work_gridview);
		draggridview.setAdapter(gridViewAdapter);
		super.onResume();
	}

	
	
	/**
	 * Plain GET to a fixed address with the shop code appended, without the signed parameters.
	 * Only a non-null reply with code 0 changes info and rebuilds the grid over the current
	 * data_list.
	 */
	public void getFlag() {
		String url = "http://orders.example/api/order.php?action=get_new&order_status=1&shop_code="+Settings.getShopCode();
		HttpClient.get(url,
				new MyJsonHttpResponseHandler<HttpHtmlBaseInfo>(
						getActivity()) {
					@Override
					public void onSuccess(
							HttpHtmlBaseInfo result) {
						if (result != null && result.code==0) {
							info= result.info;
							gridViewAdapter = new CheckingGridViewAdapter(getActivity(), data_list,info,R.layout.item_work_gridview);
							draggridview.setAdapter(gridViewAdapter);
						}
					}
					@Override
					public void onFailure() {

					}
				});

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Fetches the people this employee supervises, sending the department id as well, and opens
	 * the contacts screen with them.
	 */
	public void onLoadSuperviseData() {

		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(getActivity());
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);

		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("dep_id", Settings.getDeptid());
		params.put("emp_id", Settings.getEmpid());

		HttpClient.post("/app/appSupervise/getSuperviseContacts", params,
				new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultEmpCommunicate>>(
						getActivity()) {
					@Override
					public void onSuccess(ReturnListInfo<HttpResultEmpCommunicate> result) {
						if (handleError(getActivity(), result)) {
							// A null data list makes this tap do nothing. An empty list still
							// opens the screen, with an empty contactsList extra.
							if (result.data != null) {
								contactsList = new ArrayList<HttpResultEmpCommunicate>();
								for (int i = 0; i < result.data.size(); i++) {
									contactsList.add(result.data.get(i));
								}
								Intent intent = new Intent();
								intent.putExtra("contactsList", contactsList);
								intent.setClass(getActivity(),
										CheckingContactsActivity.class);
								startActivity(intent);
							}
						}
					}

					@Override
					public void onFailure() {
						Toast.makeText(getActivity(), "服务器连接超时，请稍候再试！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Fetches the company directory and flattens it. Each group's employee list is appended in
	 * order, and groups with a null list are skipped. For example, groups of 2, none and 1
	 * employees give a contactsList of 3.
	 */
	public void onLoadData() {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(getActivity());
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);

		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("comp_id", Settings.getCompid());
		params.put("dep_id", Settings.getDeptid());
		params.put("emp_id", Settings.getEmpid());

		HttpClient.post("/app/appCommunicate/getCommunicate",
				params,
				new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultCommunicate>>(
                        getActivity()) {
					@Override
					public void onSuccess(
							ReturnListInfo<HttpResultCommunicate> result) {
						
						if (handleError(getActivity(), result)) {
							if (result.data != null) {
								contactsList = new ArrayList<HttpResultEmpCommunicate>();
								for (int i = 0; i < result.data.size(); i++) {
									// Assigned the whole reply on each pass, so it ends as the
									// full group list. With no groups, it keeps whatever it held
									// before.
									communicateList = (ArrayList<HttpResultCommunicate>) result.data;
									if (result.data.get(i).getAppEmpCommunicate()!= null) {
										for (int j = 0; j < result.data.get(i).getAppEmpCommunicate().size(); j++){
											contactsList.add(result.data
													.get(i).getAppEmpCommunicate()
													.get(j));
										}
									}
								}
								// Both the flat employee list and the grouped list are passed, so
								// the next screen gets both views of the same data.
								Intent intent = new Intent();
								intent.putExtra("contactsList", contactsList);
								intent.putExtra("communicateList", communicateList);
								intent.setClass(getActivity(),
										ContactsMainActivity.class);
								startActivity(intent);
							}
						}
					}

					@Override
					public void onFailure() {
						Toast.makeText(getActivity(), "服务器连接超时，请稍候再试！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_checking_switch:
			// Dialog type 1 with tag "1" lets the user choose a different attendance point.
			dialog = new DialogShow(getActivity(), R.layout.dialog_switch_attr,
					1, this, 0, 0);
			dialog.show(getActivity().getFragmentManager(), "1");
			break;
		case R.id.rl_kaoqing_qiandao:
			// Check-in is refused with a toast when today's reply had no point. It is allowed only
			// when start_status is true, and nothing happens while no status has arrived.
			if (daka_flag == 1) {
				ToastUtil.showShort(getActivity(), "今日无打卡信息");
				return;
			}

			if (recordStatusPojo != null) {
				if (recordStatusPojo.isStart_status() == true) {
					worktype = 1;
					dialog = new DialogShow(getActivity(),
							R.layout.dialog_checking_qiandao, 2, this, 0, 0,
							recordStatusPojo);
					dialog.show(getActivity().getFragmentManager(), "2");
				} else {
					ToastUtil.showShort(getActivity(), "不能签到");
				}
			}
			break;
		case R.id.rl_kaoqing_qiantui:
			// Check-out follows the same rules as check-in, using end_status and worktype 2, and
			// opens the same type 2 dialog with the current status.
			if (daka_flag == 1) {
				ToastUtil.showShort(getActivity(), "今日无打卡信息");
				return;
			}

			if (recordStatusPojo != null) {
				if (recordStatusPojo.isEnd_status() == true) {
					worktype = 2;
					dialog = new DialogShow(getActivity(),
							R.layout.dialog_checking_qiandao, 2, this, 0, 0,
							recordStatusPojo);
					dialog.show(getActivity().getFragmentManager(), "2");
				} else {
					ToastUtil.showShort(getActivity(), "不能签退");
				}
			}
			break;
		}

	}

}
