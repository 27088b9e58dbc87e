/*
 * Fills one schedule row per HttpResultRecordGroup. The start record supplies the sign-in time and
 * status label, and the end record supplies the sign-out ones. The group's getAddrname fills the
 * address line. Tapping the row's position area opens a DialogShow for that group, owned by the
 * host screen's activity. setRecordstatus turns status codes into labels, and status 1 hides its
 * label.
 */
package com.zallarel.hualaishi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.CheckingMainActivity;
import com.zallarel.hualaishi.bean.result.HttpResultRecordGroup;
import com.zallarel.hualaishi.common.DialogShow;

import java.util.List;

/**
 * 排班界面签到适配器
 */
@SuppressLint("NewApi")
public class CheckinManagerAdapter extends BaseArrayAdapter<HttpResultRecordGroup> {

	/**
	 * Host screen: its activity owns the dialog's fragment manager, and the screen itself is
	 * passed into the dialog.
	 */
	CheckingMainActivity checkingMainActivity;
	/**
	 * Created anew on every tap, so it refers to the most recently opened dialog.
	 */
	DialogShow dialogShow;

	public CheckinManagerAdapter(Context paramContext, int paramInt, List<HttpResultRecordGroup> listarray, CheckingMainActivity checkingMainActivity) {
		super(paramContext, paramInt, listarray);
		this.checkingMainActivity = checkingMainActivity;
	}

	/**
	 * These fields are looked up again on every bindView call, so they only refer to the views of
	 * the row bound last.
	 */
	private TextView tv_morning_sign_time;// 晨间登入时间
	private TextView tv_morning_sign_out_time;// 晨间登出时间
	private TextView tv_morning_sign_state;// 晨间登入状态
	private TextView tv_morning_sign_out_state;// 晨间登出状态
	private TextView tv_morning_address;// 打卡地址

	@SuppressLint("ResourceAsColor")
	@Override
	public void bindView(final HttpResultRecordGroup ucobj, int positionItem, View view) {

		LinearLayout ll_morning_position = (LinearLayout) view.findViewById(R.id.ll_morning_position);

		// A new listener is set on each bind and captures this row's ucobj, so a recycled view
		// opens the dialog for the row it shows now.
		ll_morning_position.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogShow = new DialogShow(checkingMainActivity.getActivity(), R.layout.dialog_checking_punch_position, 3, checkingMainActivity, 0.0, 0.0, ucobj);
				dialogShow.show(checkingMainActivity.getActivity().getFragmentManager(), "3");
			}
		});

		tv_morning_sign_time = (TextView) view.findViewById(R.id.tv_morning_sign_time);
		tv_morning_sign_out_time = (TextView) view.findViewById(R.id.tv_morning_sign_out_time);
		tv_morning_sign_state = (TextView) view.findViewById(R.id.tv_morning_sign_state);
		tv_morning_sign_out_state = (TextView) view.findViewById(R.id.tv_morning_sign_out_state);
		tv_morning_address = (TextView) view.findViewById(R.id.tv_morning_address);

		// Start-record values are read first; the end-record block then replaces each one for
		// which the end record has a non-null value.
		String recorddate = "";// 打卡日期
		String recordtime = "";// 打卡时间
		int recordstatus = 0;// 签到状态
		String longitude = "";// 经度
		String latitude = "";// 纬度
		String explain = "";// 异步地理位置说明
		String pic = "";// 异步地理位置图片

		// With no start record, the start time and state texts are cleared.
		if (ucobj.getStatrt_record() != null) {
			if (ucobj.getStatrt_record().getRecord_date() != null) {
				recorddate = ucobj.getStatrt_record().getRecord_date();
			}
			if (ucobj.getStatrt_record().getRecord_time() == null) {
				recordtime = "";
			} else {
				recordtime = ucobj.getStatrt_record().getRecord_time();
			}
			recordstatus = ucobj.getStatrt_record().getRecord_status();

			if (ucobj.getStatrt_record().getLongitude() != null) {
				longitude = ucobj.getStatrt_record().getLongitude();
			}
			if (ucobj.getStatrt_record().getLatitude() != null) {
				latitude = ucobj.getStatrt_record().getLatitude();
			}
			if (ucobj.getStatrt_record().getExplain() != null) {
				explain = ucobj.getStatrt_record().getExplain();
			}
			if (ucobj.getStatrt_record().getPic() != null) {
				pic = ucobj.getStatrt_record().getPic();
			}

			// Example: a start record with status 2 shows its time and the visible label "迟到";
			// status 9 maps to an empty label that is still made visible.
			tv_morning_sign_time.setText(recordtime);
			tv_morning_sign_state.setText(setRecordstatus(recordstatus));
			// 设置状态为1时不显示
			if (recordstatus == 1) {
				tv_morning_sign_state.setVisibility(View.GONE);
			} else {
				tv_morning_sign_state.setVisibility(View.VISIBLE);
				tv_morning_sign_state.setText(setRecordstatus(recordstatus));
			}

		} else {
			tv_morning_sign_time.setText("");
			tv_morning_sign_state.setText("");
		}

		// Concatenating with an empty string turns the address into text; a null address is shown
		// as the word null.
		tv_morning_address.setText(ucobj.getAddrname() + "");

		// Same steps as the start record, applied to the sign-out time and state views.
		if (ucobj.getEnd_record() != null) {
			if (ucobj.getEnd_record().getRecord_date() != null) {
				recorddate = ucobj.getEnd_record().getRecord_date();
			}
			if (ucobj.getEnd_record().getRecord_time() == null) {
				recordtime = "";
			} else {
				recordtime = ucobj.getEnd_record().getRecord_time();
			}
			recordstatus = ucobj.getEnd_record().getRecord_status();
			if (ucobj.getEnd_record().getLongitude() != null) {
				longitude = ucobj.getEnd_record().getLongitude();
			}
			if (ucobj.getEnd_record().getLatitude() != null) {
				latitude = ucobj.getEnd_record().getLatitude();
			}
			if (ucobj.getEnd_record().getExplain() != null) {
				explain = ucobj.getEnd_record().getExplain();
			}
			if (ucobj.getEnd_record().getPic() != null) {
				pic = ucobj.getEnd_record().getPic();
			}

			tv_morning_sign_out_time.setText(recordtime);
			tv_morning_sign_out_state.setText(setRecordstatus(recordstatus));
			// 设置状态为1时不显示
			if (recordstatus == 1) {
				tv_morning_sign_out_state.setVisibility(View.GONE);
			} else {
				tv_morning_sign_out_state.setVisibility(View.VISIBLE);
				tv_morning_sign_out_state.setText(setRecordstatus(recordstatus));
			}
		} else {
			// Only the texts are cleared; the state label keeps whatever visibility the previous
			// bind of this view gave it.
			tv_morning_sign_out_time.setText("");
			tv_morning_sign_out_state.setText("");
		}

	}

	/**
	 * 类型，1.上班正常，2，迟到，3，早退，4.未打卡，5.请假，6，出差，7，异常，8.旷工
	 */
	public String setRecordstatus(int recordstatus) {
		String recordstatustype = "";
		switch (recordstatus) {
		case 1:// 正常
			recordstatustype = "正常";
			break;
		case 2:// 迟到
			recordstatustype = "迟到";
			break;
		case 3:// 早退
			recordstatustype = "早退";

			break;
		case 4:// 未打卡
			recordstatustype = "未打卡";
			break;
		case 5:// 请假
			recordstatustype = "请假";
			break;
		case 6:// 出差
			recordstatustype = "出差";

			break;
		case 7:// 异常
			recordstatustype = "异常";

			break;
		case 8:// 旷工
			recordstatustype = "旷工";

			break;
		default:
			break;
		}
		return recordstatustype;
	}

}
