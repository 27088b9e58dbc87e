/*
 * Builds one of eleven dialog screens inside a single DialogFragment, chosen by the integer flag:
 * an attendance-address list, a clock-in map with a distance check, a map of one day's clock
 * records, remark entry, three date pickers, a store-location upload, a work-log address lookup
 * and a work-hour editor. A constructor stores the layout, the flag and the calling activity or
 * handler. onCreateDialog then inflates the layout, sizes the window and hands the view to
 * initview, which wires that flag's controls. The map flags 2, 8 and 9 start a location client.
 * Its first fix stores latitude and longitude and requests a reverse geocode, which writes the
 * address into tv_locationName for the submit buttons to read. Results go back as Messages on the
 * caller's handler, or by starting an activity, and the pause, resume and destroy overrides tear
 * down the map and location objects for the flags that made them.
 */
package com.zallarel.hualaishi.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.CheckingAdditionalRemarksActivity;
import com.zallarel.hualaishi.activity.CheckingMainActivity;
import com.zallarel.hualaishi.activity.CheckingMyActivity;
import com.zallarel.hualaishi.activity.FanctionRevenueAddReportAcitivity;
import com.zallarel.hualaishi.activity.FanctionRevenueAgainAddReportActivity;
import com.zallarel.hualaishi.activity.FanctionRevenueReportActivity;
import com.zallarel.hualaishi.activity.worklog.WorkLogAddActivity;
import com.zallarel.hualaishi.adapter.ChekingAddressDataAdapter;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.bean.result.HttpResultAddrRecordStatusPojo;
import com.zallarel.hualaishi.bean.result.HttpResultAtteRecordPojo;
import com.zallarel.hualaishi.bean.result.HttpResultRecordGroup;
import com.zallarel.hualaishi.bean.result.HttpResultWorkLogAddAddress;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.ComparatorCustomer;
import com.zallarel.hualaishi.utils.GpsUtil;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({ "NewApi", "ValidFragment" })
public class DialogShow extends DialogFragment implements OnClickListener {
	Context context;
	int layoutID;
	// Selects the branch in initview and which map teardown the lifecycle overrides run; a value
	// outside 1 to 11 leaves the inflated layout with no listeners.
	int flag;
	// Fractions of the screen size, applied only when both are nonzero; constructors that take no
	// size leave them at 0.0, so the dialog style's own size is kept.
	double height, width;
	// Read only by flag 10, which calls handleMessage on it directly.
	Handler handler;
	CheckingMainActivity managerActivity;
	CheckingMyActivity myActivity;
	// Payload cast per flag: HttpResultAddrRecordStatusPojo for 2, HttpResultRecordGroup for 3 and
	// HttpResultAtteRecordPojo for 4 and 5; any other type makes the cast throw
	// ClassCastException.
	Object object;
	WorkLogAddActivity workLogActivity;
	// Set only by the first location fix and 0.0 until then; the submit buttons of flags 2, 8 and
	// 9 read them.
	double latitude, longitude;
	ListView listview_switch;
	FanctionRevenueAddReportAcitivity fanctionRevenueAddReportAcitivity;
	FanctionRevenueAgainAddReportActivity fanctionRevenAgainAddReportActivity;
	FanctionRevenueReportActivity fanctionRevenueReportAcitivity;
	public MyLocationListenner myListener = new MyLocationListenner();
	// Cleared on the first fix, so only that fix recenters the map, stores the coordinates and
	// asks for an address; later fixes only move the location dot.
	boolean isFirstLoc = true;// 是否首次定位
	MapView mMapView;
	BaiduMap mBaiduMap;
	BitmapDescriptor mCurrentMarker;
	LocationClient mLocClient;
	// tv_locationName is filled by the reverse-geocode result; while it is empty, both flag 2
	// buttons do nothing.
	TextView tv_locationName, et_report_riqi;
	private MyLocationConfiguration.LocationMode mCurrentMode;// 地图上的当前定位模式
	GeoCoder mSearch = null; // 搜索模块
	// ll and center are rebuilt on each flag 2 confirm click and fed to the distance check.
	LatLng ll = null; // 用户签到地址
	LatLng center = null;// 门店地址
	// empId, workhour and toDay come from the flag 11 constructor.
	String date, date1, workhour, toDay, empId, toDay1;
	EditText et_workinghour;
	Float et;
	DatePicker datePicker;
	// Built as year-month-day from plain ints, so a one-digit month or day is not zero-padded;
	// parsing with sdf still accepts such values.
	String QueryDate, QueryDate1;
	SimpleDateFormat sdf;
	// For flags 6 and 10, start stays at today while end follows the picker; the OK button
	// compares them.
	Date start, end;
	String address;
	String Iscccept;
	String busId;
	// Markers for flag 3: A is the attendance address, B the start record and C the end record.
	private Marker mMarkerA;
	private Marker mMarkerB;
	private Marker mMarkerC;

	/** 系统重建(旋转、进程恢复)时用；这样重建的对话框在 onCreate 里关掉 */
	public DialogShow() {
		super();
	}

	// Serves flag 10, the only branch that reads handler; the size stays 0, so no resizing
	// happens.
	public DialogShow(Context context, int layoutID, int flag, Handler handler) {
		super();
		this.context = context;
		this.layoutID = layoutID;
		this.flag = flag;
		this.handler = handler;
	}

	// Serves flag 1, whose clicks report back through managerActivity.handler.
	public DialogShow(Context context, int layoutID, int flag,
			CheckingMainActivity managerActivity, double height, double width) {
		super();
		this.context = context;
		this.layoutID = layoutID;
		this.flag = flag;
		this.managerActivity = managerActivity;
		this.height = height;
		this.width = width;
	}

	// Serves flags 2 and 4, which cast object and notify managerActivity.
	public DialogShow(Context context, int layoutID, int flag,
			CheckingMainActivity managerActivity, double height, double width,
			Object object) {
		super();
		this.context = context;
		this.layoutID = layoutID;
		this.flag = flag;
		this.managerActivity = managerActivity;
		this.height = height;
		this.width = width;
		this.object = object;
	}

	public DialogShow(Context context, int layoutID, int flag,
			CheckingMyActivity myActivity, double height, double width) {
		super();
		this.context = context;
		this.layoutID = layoutID;
		this.flag = flag;
		this.myActivity = myActivity;
		this.height = height;
		this.width = width;
	}

	// Serves flag 5, which casts object and notifies myActivity through onRemark.
	public DialogShow(Context context, int layoutID, int flag,
			CheckingMyActivity myActivity, double height, double width,
			Object object) {
		super();
		this.context = context;
		this.layoutID = layoutID;
		this.flag = flag;
		this.myActivity = myActivity;
		this.height = height;
		this.width = width;
		this.object = object;
	}

	// Serves flag 6; no size is given, so the window keeps the style's size.
	public DialogShow(Context context, int layoutID, int flag,
			FanctionRevenueAddReportAcitivity fanctionRevenueAddReportAcitivity) {
		super();
		this.context = context;
		this.layoutID = layoutID;
		this.flag = flag;
		this.fanctionRevenueAddReportAcitivity = fanctionRevenueAddReportAcitivity;

	}

	// Serves flag 7, which sends the picked date straight to this activity's handler.
	public DialogShow(
			Context context,
			int layoutID,
			int flag,
			FanctionRevenueAgainAddReportActivity fanctionRevenAgainAddReportActivity) {
		super();
		this.context = context;
		this.layoutID = layoutID;
		this.flag = flag;
		this.fanctionRevenAgainAddReportActivity = fanctionRevenAgainAddReportActivity;

	}

	public DialogShow(Context context, int layoutID, int flag,
			FanctionRevenueReportActivity fanctionRevenueReportAcitivity) {
		super();
		this.context = context;
		this.layoutID = layoutID;
		this.flag = flag;
		this.fanctionRevenueReportAcitivity = fanctionRevenueReportAcitivity;
	}

	// Serves flag 9, whose looked-up address goes to workLogActivity.handler.
	public DialogShow(Context context, int layoutID, int flag,
			WorkLogAddActivity workLogActivity, double height, double width) {
		super();
		this.context = context;
		this.layoutID = layoutID;
		this.flag = flag;
		this.workLogActivity = workLogActivity;
		this.height = height;
		this.width = width;
	}

	// Takes myActivity before flag, unlike the other constructors; serves flag 11, which needs
	// workhour to be non-null and toDay to be at least ten characters long.
	public DialogShow(Context context, int layoutID,
			CheckingMyActivity myActivity, int flag, String empId,
			String workhour, String toDay) {
		super();
		this.context = context;
		this.layoutID = layoutID;
		this.myActivity = myActivity;
		this.empId = empId;
		this.flag = flag;
		this.toDay = toDay;
		this.workhour = workhour;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 重建出来的对话框没有原先的页面、回调和布局，不再显示
		if (context == null) {
			// Turning off showsDialog before dismissing keeps the fragment from building a dialog
			// with a null context and a zero layout id.
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(layoutID, null);
		Dialog dialog = new Dialog(context, R.style.loadingDialogStyle);
		dialog.setContentView(view);

		// The cast to int truncates: a width fraction of 0.9 on a 1080-pixel-wide display gives
		// 972, and a height fraction of 0.75 on 1920 pixels gives 1440.
		if (height != 0 && width != 0) {
			// 设置宽度为屏幕的百分比
			WindowManager m = getActivity().getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
			android.view.WindowManager.LayoutParams p = dialog.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			p.height = (int) (d.getHeight() * height); // 高度按height比例设置
			p.width = (int) (d.getWidth() * width); // 宽度按width比例设置
			dialog.getWindow().setAttributes(p); // 设置生效
		}
		// 其他设置
		initview(view);
		return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}

	public void initview(View view) {
		// Each case finds its own view ids, so the layout passed in must match the flag.
		switch (flag) {
		case 1:
			listview_switch = (ListView) view
					.findViewById(R.id.listview_dialog_swicth);
			// listatte is a static list on CheckingMainActivity; when it is null or empty no
			// adapter is set and the list stays blank.
			if (CheckingMainActivity.listatte != null
					&& CheckingMainActivity.listatte.size() > 0) {
				listview_switch
						.setAdapter(new ChekingAddressDataAdapter(
								CheckingMainActivity.listatte, getActivity()));
			}
			listview_switch.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 通过handler回传选中的考勤地址
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putSerializable("AddrRecordStatusPojo",
							CheckingMainActivity.listatte.get((int) id));
					msg.setData(bundle);
					// sendMessage queues the message, unlike flags 6, 7, 9 and 10, which run the
					// caller's handleMessage on the current thread.
					managerActivity.handler.sendMessage(msg);
					dismiss();
				}
			});
			break;
		case 2:
			Button cancle = (Button) view.findViewById(R.id.btn_checking_cancle);
			cancle.setOnClickListener(this);
			tv_locationName = (TextView) view.findViewById(R.id.tv_locationName);
			Button btn_checking_go_ok = (Button) view
					.findViewById(R.id.btn_checking_go_ok);
			Button btn_checking_ok = (Button) view
					.findViewById(R.id.btn_checking_ok);
			final HttpResultAddrRecordStatusPojo recordStatusPojo = (HttpResultAddrRecordStatusPojo) object;
			// Passes the first-fix coordinates, the geocoded address, managerActivity.worktype and
			// the address id to the remarks screen under the extra key "params".
			btn_checking_go_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putDouble("latitude", latitude);
					bundle.putDouble("longitude", longitude);
					bundle.putString("atte_address", tv_locationName.getText()
							.toString());
					bundle.putInt("worktype", managerActivity.worktype);
					bundle.putString("addr_id",
							recordStatusPojo.getAddress_id() + "");
					intent.putExtra("params", bundle);
					// An empty name means the reverse geocode has not answered yet, so the click
					// is ignored and the dialog stays open.
					if (!tv_locationName.getText().toString().equals("")) {
						intent.setClass(getActivity(),
								CheckingAdditionalRemarksActivity.class);
						startActivity(intent);
						dismiss();
					}
				}
			});
			btn_checking_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!tv_locationName.getText().toString().equals("")) {
						ll = new LatLng(latitude, longitude);
						center = new LatLng(
								Double.parseDouble(recordStatusPojo.getLatitude()),
								Double.parseDouble(recordStatusPojo.getLongitude()));
						// The distance is truncated to whole units, formatted by getStrDistance,
						// stripped of "km" and scaled by 1000. If the formatter returns "0.35km",
						// a is 350, and with a Settings limit of "500" the clock-in is submitted.
						// Any text left after the strip makes Double.valueOf throw.
						int dis = (int) GpsUtil.getDistance(ll, center);
						String dd = ComparatorCustomer.getStrDistance(dis)
								.replaceAll("km", "");
						double a = Double.valueOf(dd) * 1000;
						double b = Double.valueOf(Settings.getDistance());
						
						// Strict comparison: a distance exactly equal to the limit is rejected.
						if (a < b) {

							onsubmit(recordStatusPojo.getAddress_id() + "",
									managerActivity.worktype, longitude,
									latitude, tv_locationName.getText()
											.toString());
						} else {
							ToastUtil
									.showShort(context, "离考勤点不能大于500米");
						}
					}

				}
			});
			// Starts location, whose first fix fills latitude, longitude and tv_locationName for
			// the two buttons above.
			initMap(view);
			break;
		case 3:
			// Shows a read-only map of one clock group, with no location client; a missing start
			// or end record leaves its time blank and draws no marker for it.
			HttpResultRecordGroup resultRecordGroup = (HttpResultRecordGroup) object;
			TextView tv_punch_atteaddress = (TextView) view
					.findViewById(R.id.tv_punch_atteaddress);
			TextView tv_starttime = (TextView) view
					.findViewById(R.id.tv_starttime);
			TextView tv_endtime = (TextView) view.findViewById(R.id.tv_endtime);
			tv_punch_atteaddress.setText(resultRecordGroup.getAddrname());
			if (resultRecordGroup.getStatrt_record() != null) {
				tv_starttime.setText(resultRecordGroup.getStatrt_record()
						.getRecord_time());
			} else {
				tv_starttime.setText("");
			}
			if (resultRecordGroup.getEnd_record() != null) {
				tv_endtime.setText(resultRecordGroup.getEnd_record()
						.getRecord_time());
			} else {
				tv_endtime.setText("");
			}

			mMapView = (MapView) view.findViewById(R.id.bmap_view);
			mBaiduMap = mMapView.getMap();

			BitmapDescriptor bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.checking_mark);
			// A null latitude or longitude string is replaced with "0", so that marker is placed
			// at 0,0 instead of throwing.
			LatLng llA = new LatLng(
					Double.parseDouble(resultRecordGroup.getLatitude() == null ? "0"
							: resultRecordGroup.getLatitude()),
					Double.parseDouble(resultRecordGroup.getLongitude() == null ? "0"
							: resultRecordGroup.getLongitude()));
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
					.zIndex(9).draggable(true);
			mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			// The options ask for a draggable marker, but this call turns dragging off once the
			// marker is added.
			mMarkerA.setDraggable(false);
			if (resultRecordGroup.getStatrt_record() != null) {
				BitmapDescriptor bdB = BitmapDescriptorFactory
						.fromResource(R.drawable.checking_red_mark);
				LatLng llB = new LatLng(Double.parseDouble(resultRecordGroup
						.getStatrt_record().getLatitude() == null ? "0"
						: resultRecordGroup.getStatrt_record().getLatitude()),
						Double.parseDouble(resultRecordGroup.getStatrt_record()
								.getLongitude() == null ? "0"
								: resultRecordGroup.getStatrt_record()
										.getLongitude()));
				OverlayOptions ooB = new MarkerOptions().position(llB)
						.icon(bdB).zIndex(9).draggable(true);
				mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));
				mMarkerB.setDraggable(false);
			}
			if (resultRecordGroup.getEnd_record() != null) {
				BitmapDescriptor bdC = BitmapDescriptorFactory
						.fromResource(R.drawable.checking_blue_mark);
				LatLng llC = new LatLng(Double.parseDouble(resultRecordGroup
						.getEnd_record().getLatitude() == null ? "0"
						: resultRecordGroup.getEnd_record().getLatitude()),
						Double.parseDouble(resultRecordGroup.getEnd_record()
								.getLongitude() == null ? "0"
								: resultRecordGroup.getEnd_record()
										.getLongitude()));
				OverlayOptions ooC = new MarkerOptions().position(llC)
						.icon(bdC).zIndex(9).draggable(true);
				mMarkerC = (Marker) (mBaiduMap.addOverlay(ooC));
				mMarkerC.setDraggable(false);
			}

			// Centers on the attendance address, not on either record.
			MapStatusUpdate uc = MapStatusUpdateFactory.newLatLng(llA);
			mBaiduMap.animateMapStatus(uc);
			break;
		case 4:
			Button btn_qiandao_cancel = (Button) view
					.findViewById(R.id.btn_qiandao_cancel);
			Button btn_qiandao_ok = (Button) view
					.findViewById(R.id.btn_qiandao_ok);
			// When a remark already exists it is shown read-only, OK is hidden and Cancel becomes
			// a close button; otherwise OK posts the text through onRemark with 4, which notifies
			// managerActivity.
			final HttpResultAtteRecordPojo atte = (HttpResultAtteRecordPojo) object;
			final EditText et_content = (EditText) view
					.findViewById(R.id.et_content);
			// Reset to visible first, then hidden only when an explanation is present.
			btn_qiandao_ok.setVisibility(View.VISIBLE);
			if (atte.getExplain() != null) {
				et_content.setText(atte.getExplain());
				btn_qiandao_ok.setVisibility(View.GONE);
				et_content.setEnabled(false);
				btn_qiandao_cancel.setText("关闭");
			}
			btn_qiandao_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only an exactly empty field is refused; text made of spaces is sent.
					if (!"".equals(et_content.getText().toString())) {
						onRemark(atte.getRecord_id() + "", et_content.getText()
								.toString(), 4);
					} else {
						ToastUtil.showShort(context, "不能为空");
					}
				}
			});
			btn_qiandao_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			break;
		case 5:
			Button btn_cancel = (Button) view
					.findViewById(R.id.btn_qiandao_cancel);
			Button btn_ok = (Button) view.findViewById(R.id.btn_qiandao_ok);
			// Same as flag 4, but onRemark gets 5, so the refresh goes to myActivity.handler.
			final HttpResultAtteRecordPojo atte1 = (HttpResultAtteRecordPojo) object;
			final EditText content = (EditText) view
					.findViewById(R.id.et_content);
			btn_ok.setVisibility(View.VISIBLE);
			if (atte1.getExplain() != null) {
				content.setText(atte1.getExplain());
				btn_ok.setVisibility(View.GONE);
				content.setEnabled(false);
				btn_cancel.setText("关闭");
			}
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!"".equals(content.getText().toString())) {
						onRemark(atte1.getRecord_id() + "", content.getText()
								.toString(), 5);
					} else {
						ToastUtil.showShort(context, "不能为空");
					}

				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			break;
		case 6:
			Button btn_date_cancel = (Button) view
					.findViewById(R.id.btn_date_cancel);
			Button btn_date_ok = (Button) view.findViewById(R.id.btn_date_ok);
			et_report_riqi = (TextView) view.findViewById(R.id.et_report_riqi);
			datePicker = (DatePicker) view
					.findViewById(R.id.datePicker_undering);
			// Today is taken in the GMT+8 zone whatever the device zone is; month is zero-based
			// here, hence the +1 when building the string.
			Time time = new Time("GMT+8");
			time.setToNow();
			// 初始化选中的日期
			sdf = new SimpleDateFormat("yyyy-MM-dd");

			// start is fixed at midnight of today, and end begins equal to it.
			QueryDate = new StringBuilder().append(time.year).append("-")
					.append((time.month + 1)).append("-").append(time.monthDay)
					.toString();
			try {
				start = sdf.parse(QueryDate);
			} catch (ParseException e1) {

				e1.printStackTrace();
			}

			QueryDate1 = new StringBuilder().append(time.year).append("-")
					.append((time.month + 1)).append("-").append(time.monthDay)
					.toString();
			try {
				end = sdf.parse(QueryDate1);
			} catch (ParseException e1) {

				e1.printStackTrace();
			}
			datePicker.init(time.year, time.month, time.monthDay,
					new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// monthOfYear is zero-based like Time.month, so it gets the same +1.
							QueryDate1 = new StringBuilder().append(year)
									.append("-").append((monthOfYear + 1))
									.append("-").append(dayOfMonth).toString();
							try {
								end = sdf.parse(QueryDate1);
							} catch (ParseException e) {
								e.printStackTrace();
							}

						}
					});
			btn_date_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			btn_date_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Picking tomorrow makes end later than start, so a toast is shown. Picking
					// today makes them equal and is accepted, as is any past date. The dialog
					// closes in every case.
					if (start.before(end)) {
						ToastUtil.showShort(fanctionRevenueAddReportAcitivity,
								"日期不能大于当前日期");
					} else {
						Message message = new Message();
						message.what = 1;
						// 设置回传参数
						Bundle bundle = new Bundle();
						bundle.putString("QueryDate", QueryDate1);

						message.setData(bundle);
						// Runs the activity's handler inline on the click thread instead of
						// queueing the message.
						fanctionRevenueAddReportAcitivity.handler
								.handleMessage(message);
					}
					dismiss();

				}
			});
			break;
		case 7:
			// The button variables declared in case 6 are in scope for the whole switch block, so
			// this case assigns them without redeclaring them.
			btn_date_cancel = (Button) view.findViewById(R.id.btn_date_cancel);
			btn_date_ok = (Button) view.findViewById(R.id.btn_date_ok);
			et_report_riqi = (TextView) view.findViewById(R.id.et_report_riqi);
			datePicker = (DatePicker) view
					.findViewById(R.id.datePicker_undering);
			Time time1 = new Time("GMT+8");
			time1.setToNow();
			// Unlike flag 6 there is no upper-bound check; whatever date is picked is sent as
			// QueryDate.
			QueryDate = new StringBuilder().append(time1.year).append("-")
					.append((time1.month + 1)).append("-")
					.append(time1.monthDay).toString();
			datePicker.init(time1.year, time1.month, time1.monthDay,
					new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							QueryDate = new StringBuilder().append(year)
									.append("-").append((monthOfYear + 1))
									.append("-").append(dayOfMonth).toString();
						}
					});
			btn_date_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			btn_date_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = 1;
					// 设置回传参数
					Bundle bundle = new Bundle();
					bundle.putString("QueryDate", QueryDate);
					message.setData(bundle);
					fanctionRevenAgainAddReportActivity.handler
							.handleMessage(message);
					dismiss();
				}
			});
			break;
		case 8:
			// Uploads the current fix and geocoded name as a store-location request; unlike flag
			// 2, an empty name is still sent.
			tv_locationName = (TextView) view.findViewById(R.id.tv_locationName);
			initMap(view);
			Button btn_check_ok = (Button) view
					.findViewById(R.id.btn_checking_go_ok);
			Button btn_check_cancel = (Button) view
					.findViewById(R.id.btn_checking_cancel);
			btn_check_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			btn_check_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					locationSubmit(longitude, latitude, tv_locationName
							.getText().toString());
				}
			});
			break;
		case 9:
			// Looks up a work-log address for the current fix; AddressSubmit takes latitude first,
			// locationSubmit takes longitude first, and each call here matches its order.
			tv_locationName = (TextView) view.findViewById(R.id.tv_locationName);
			initMap(view);
			Button btn_work_ok = (Button) view
					.findViewById(R.id.btn_checking_go_ok);
			Button btn_work_cancel = (Button) view
					.findViewById(R.id.btn_checking_cancel);
			btn_work_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AddressSubmit(latitude, longitude, tv_locationName
							.getText().toString());
				}
			});
			btn_work_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			break;
		case 10:
			// Same flow as flag 6, but the toast uses context and the result goes to the handler
			// passed to the constructor.
			Button emp_cancel = (Button) view.findViewById(R.id.btn_date_cancel);
			Button emp_ok = (Button) view.findViewById(R.id.btn_date_ok);
			et_report_riqi = (TextView) view.findViewById(R.id.et_report_riqi);
			datePicker = (DatePicker) view
					.findViewById(R.id.datePicker_undering);
			Time emp_time = new Time("GMT+8");
			emp_time.setToNow();
			// 初始化选中的日期
			sdf = new SimpleDateFormat("yyyy-MM-dd");

			QueryDate = new StringBuilder().append(emp_time.year).append("-")
					.append((emp_time.month + 1)).append("-").append(emp_time.monthDay)
					.toString();
			try {
				start = sdf.parse(QueryDate);
			} catch (ParseException e1) {

				e1.printStackTrace();
			}
			QueryDate1 = new StringBuilder().append(emp_time.year).append("-")
					.append((emp_time.month + 1)).append("-").append(emp_time.monthDay)
					.toString();
			try {
				end = sdf.parse(QueryDate1);
			} catch (ParseException e1) {

				e1.printStackTrace();
			}
			datePicker.init(emp_time.year, emp_time.month, emp_time.monthDay,
					new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							QueryDate1 = new StringBuilder().append(year)
									.append("-").append((monthOfYear + 1))
									.append("-").append(dayOfMonth).toString();
							try {
								end = sdf.parse(QueryDate1);
							} catch (ParseException e) {
								e.printStackTrace();
							}

						}
					});
			emp_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			emp_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (start.before(end)) {
						ToastUtil.showShort(context, "日期不能大于当前日期");
					} else {
						Message message = new Message();
						message.what = 1;
						// 设置回传参数
						Bundle bundle = new Bundle();
						bundle.putString("QueryDate", QueryDate1);
						message.setData(bundle);
						handler.handleMessage(message);
					}
					dismiss();

				}
			});
			break;
		case 11:
			Button btn_work_hour_cancel = (Button) view.findViewById(R.id.btn_work_hour_cancel);
			Button btn_work_hour_ok = (Button) view.findViewById(R.id.btn_work_hour_ok);
			et_workinghour = (EditText) view.findViewById(R.id.et_workinghour);
			et_workinghour.setText(workhour);
			// Puts the cursor after the prefilled hours; workhour must not be null.
			et_workinghour.setSelection(workhour.length());
			// Keeps the first ten characters, so a value in the form yyyy-MM-dd HH:mm:ss is
			// reduced to its date part; a shorter string throws.
			toDay1 = toDay.substring(0,10);
			btn_work_hour_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			btn_work_hour_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String wh =et_workinghour.getText().toString();
					if (wh != null && !wh.equals("")) {
						// Float.valueOf throws NumberFormatException on text that is not a number,
						// which this handler does not catch.
						et = Float.valueOf(wh);
						// Checks for multiples of half an hour. 7.5 gives 15.0, where ceiling and
						// floor match, so it is accepted. 7.3 gives about 14.6, which ceils to 15
						// and floors to 14, so it is rejected with a toast and the dialog closes.
						double et1 = et/0.5f;
						double a =Math.ceil(et1);
						double b = Math.floor(et1) ;
						if(a!=b){
							ToastUtil.showShort(getActivity(), "输入工时格式不对,工时以半小时为单位！");
							dismiss();
						}else{
							// 24 itself passes; only larger values are refused.
							if (et > 24) {
								ToastUtil.showShort(getActivity(), "输入工时格式不对,工时不能大于24小时！");
								dismiss();
							}else{
								updateWorkHour(empId, et, toDay1);
							}
						}
						
					}else{
							ToastUtil.showShort(getActivity(), "输入工时不能为空！");
							dismiss();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	public void updateWorkHour(String empId, Float et, String toDay1) {
		// Every request in this class is signed the same way: a time string and the device IMEI
		// are sent along with md5text, which is computed from account id, IMEI and time string
		// joined in that order.
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(getActivity());
		String md5text = MD5.GetMD5Code(Settings.getAccountId()
				+ "" + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("empId", empId);
		params.put("useraccount", Settings.getAccountId());
		params.put("workTime", et);
		params.put("recordDate", toDay1);
		// On success the caller gets message 1 to reload; a server error or timeout only shows a
		// toast. The dialog closes in every outcome.
		HttpClient
				.post1(
						"/app/atte/record/updateWkTime", params,
						new MyJsonHttpResponseHandler<BaseReturnInfo>(
								getActivity()) {
							@Override
							public void onSuccess(BaseReturnInfo result) {
								if (handleError(getActivity(), result)) {
									Message msg = new Message();
									msg.what = 1;
									myActivity.handler.sendMessage(msg);
									dismiss();
								}else{
									ToastUtil.showShort(getActivity(), "");
									dismiss();
								}
							}

							@Override
							public void onFailure() {
								ToastUtil.showShort(getActivity(), "服务器超时");
								dismiss();
							}
						});
	}

	public void AddressSubmit(final double latitude, final double longitude,
			final String atte_address) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(getActivity());
		String md5text = MD5.GetMD5Code(Settings.getAccountId()
				+ "" + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("empId", Settings.getEmpid());
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		HttpClient
				.post1(
						"/app/atte/atteWorkLog/getAtteAddress",
						params,
						new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultWorkLogAddAddress>>(
								getActivity()) {

							@Override
							public void onSuccess(
									ReturnObjectInfo<HttpResultWorkLogAddAddress> result) {
								// Prefers the server's address name when ret is 0 and the name is
								// non-empty; otherwise it falls back to the geocoded text, and for
								// a nonzero ret it also shows the server message.
								if (result.ret == 0) {
									if (result.data.getAddrName() != null
											&& !result.data.getAddrName()
													.equals("")) {
										address = result.data.getAddrName();
									} else {
										address = atte_address;
									}
								} else {
									address = atte_address;
									ToastUtil.showShort(getActivity(),
											result.msg);
								}
								Message message = new Message();
								message.what = 9;
								// 设置回传参数
								Bundle bundle = new Bundle();
								bundle.putDouble("latitude", latitude);
								bundle.putDouble("longitude", longitude);
								bundle.putString("locationName", address);
								message.setData(bundle);
								// Sends message 9 with the coordinates and the chosen name to the
								// work-log page, then closes, even when the server reported an
								// error.
								workLogActivity.handler.handleMessage(message);
								dismiss();
							}

							@Override
							public void onFailure() {
								ToastUtil.showShort(getActivity(), "服务器超时");
								dismiss();
							}
						});
	}

	// Parameters are longitude first, the reverse of AddressSubmit.
	public void locationSubmit(double longitude, double latitude,
			String atte_address) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(getActivity());
		String md5text = MD5.GetMD5Code(Settings.getAccountId()
				+ "" + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("empId", Settings.getEmpid());
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("atteAddress", atte_address);
		HttpClient.post1("/app/atte/addressApply/add", params,
				new MyJsonHttpResponseHandler<BaseReturnInfo>(getActivity()) {

					@Override
					public void onSuccess(BaseReturnInfo result) {
						// The dialog closes only when handleError accepts the result; the toast
						// then reports success or failure from ret.
						if (handleError(getActivity(), result)) {
							if (result.ret == 0) {
								ToastUtil.showShort(getActivity(), "上传门店定位成功!");
								dismiss();
							} else {
								ToastUtil.showShort(getActivity(), "上传门店定位失败!");
								dismiss();
							}
						}
					}

					@Override
					public void onFailure() {
						ToastUtil.showShort(getActivity(), "上传门店定位失败!");
						dismiss();
					}
				});
	}

	public void onsubmit(String addr_id, int worktype, double longitude,
			double latitude, String atte_address) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(getActivity());
		String md5text = MD5.GetMD5Code(Settings.getAccountId()
				+ "" + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("emp_id", Settings.getEmpid());
		params.put("addr_id", addr_id);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("worktype", worktype);
		params.put("atte_address", atte_address);
		// Uses HttpClient.post rather than post1, and sends emp_id and addr_id with underscores,
		// unlike the other requests.
		HttpClient.post("/app/atteRecord/clock", params,
				new MyJsonHttpResponseHandler<BaseReturnInfo>(getActivity()) {

					@Override
					public void onSuccess(BaseReturnInfo result) {
						if (handleError(getActivity(), result)) {
							Message msg = new Message();
							msg.what = 3;
							// Message 3 asks the main page to reload after a clock-in; the dialog
							// closes only after that.
							managerActivity.handler.sendMessage(msg);
							dismiss();
						}
					}

					@Override
					public void onFailure() {
					}
				});
	}

	// flag here is the dialog branch that called this method (4 or 5); it picks which page's
	// handler gets message 3.
	public void onRemark(String record_id, String remark, final int flag) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(getActivity());
		String md5text = MD5.GetMD5Code(Settings.getAccountId()
				+ "" + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("record_id", record_id);
		params.put("remark", remark);
		HttpClient.post("/app/atteRecord/recordRemark", params,
				new MyJsonHttpResponseHandler<BaseReturnInfo>(getActivity()) {

					@Override
					public void onSuccess(BaseReturnInfo result) {
						if (handleError(getActivity(), result)) {
							Message msg = new Message();
							msg.what = 3;
							if (flag == 4) {
								managerActivity.handler.sendMessage(msg);
							} else {
								myActivity.handler.sendMessage(msg);
							}
							dismiss();
							ToastUtil.showShort(getActivity(), "提交成功");
						}
					}

					@Override
					public void onFailure() {
					}
				});

	}

	// Used by flags 2, 8 and 9. It enables the my-location layer in normal mode with the default
	// icon and sets zoom 17. It then sets up the location client and the geocoder before calling
	// start, because the first fix needs mSearch.
	public void initMap(View view) {
		mMapView = (MapView) view.findViewById(R.id.bmap_view);
		mBaiduMap = mMapView.getMap();

		mCurrentMode = LocationMode.NORMAL;
		mCurrentMarker = null;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));

		mBaiduMap.setMyLocationEnabled(true);

		mBaiduMap
				.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
						.zoom(17).build()));
		// 定位初始化
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix about every 1000 ms, so the listener keeps firing while the dialog is
		// open.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new MyGetGeoCoderResultListener());
		// 开启定位
		mLocClient.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_checking_cancle:
			this.dismiss();
			break;

		default:
			break;
		}

	}

	// Each fix moves the location dot with its accuracy radius and a fixed direction of 100.
	// Because of isFirstLoc, the coordinates used by the submit buttons are those of the first
	// fix.
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				// 反地理编码：根据坐标查询地址名。
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// Forward geocoding is never requested here, so only the reverse callback does any work.
	public class MyGetGeoCoderResultListener implements OnGetGeoCoderResultListener {
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}

		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Setting this text is what enables the flag 2 buttons, which check for a non-empty
			// name.
			tv_locationName.setText(result.getAddress());
		}
	}

	@Override
	public void onPause() {
		// Passes pause and resume on to the map view for flags 2 and 3.
		if (flag == 2 || flag == 3)
			mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		if (flag == 2 || flag == 3)
			mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// 退出时销毁定位
		if (flag == 2 || flag == 8 || flag == 9) {
			mLocClient.stop();
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			mMapView = null;
		}
		// Flag 3 has a map but no location client, so only the map view is destroyed.
		if (flag == 3) {

			mMapView.onDestroy();
		}
		super.onDestroy();
	}
}
