/*
 * Shows one employee's attendance as an expandable list, with each day as a group and that day's
 * sign-in and sign-out punches as its children. Each group map supplies "workTime", "tv_date" and
 * "empId", and each child map's "RecordChilds" entry holds an HttpResultRecordGroup with optional
 * start and end records. getGroupView builds the day header, with a work-hour button that opens a
 * DialogShow. getChildView fills the sign-in and sign-out rows, turning status codes into labels
 * through setRecordstatus and opening position or explanation dialogs on tap. Every view is
 * inflated fresh, and the shared view, date and employee fields keep only the most recently bound
 * row's values.
 */
package com.zallarel.hualaishi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.CheckingMyActivity;
import com.zallarel.hualaishi.bean.result.HttpResultRecordGroup;
import com.zallarel.hualaishi.common.DialogShow;
import com.zallarel.hualaishi.utils.Settings;

import java.util.List;
import java.util.Map;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class CheckingMyAdapter extends BaseExpandableListAdapter {
	// These child-row view fields are reassigned on every getChildView call, so after binding they
	// refer to the last child built, not to any particular row.
	TextView morning_sign_state_view;
	TextView morning_sign_out_state_view;
	TextView morning_sign_time;
	TextView morning_sign_out_time_view;
	TextView morning_fill_in_explanation_view;
	TextView morning_fill_in_explanation_view2;
	TextView morning_address_view;
	TextView date_view;

	String is_modify;
	// 天数集合
	List<Map<String, String>> groups = null;
	// 子数据集合并与天数相对应
	List<List<Map<String, HttpResultRecordGroup>>> childs = null;
	Context context = null;
	CheckingMyActivity checkingActivity = null;
	// Holds whichever dialog was created by the most recent tap in any group or child row.
	DialogShow dialogShow = null;
	// Overwritten by each getGroupView call; the header click listener reads the date and employee
	// id from groups instead of these fields.
	String toDay;
	String empId;

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable, so taps are handled only by the listeners set on views
		// inside each row.
		return false;
	}

	// The group and child lists are stored as given, and childs must hold one list per group
	// index, in the same order as groups.
	public CheckingMyAdapter(Context c, List<Map<String, String>> groups, List<List<Map<String, HttpResultRecordGroup>>> childs, CheckingMyActivity checkingActivity) {
		this.context = c;
		this.checkingActivity = checkingActivity;
		this.groups = groups;
		this.childs = childs;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if childs has fewer entries than groups, because it is indexed by the same group
		// position.
		return childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are their positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String workHours = "";
		// A missing "workTime" becomes an empty string, so the header then reads "当日工时  小时".
		if (groups.get(groupPosition).get("workTime") == null) {
			workHours = "";
		} else {
			workHours = groups.get(groupPosition).get("workTime");
		}
		toDay = groups.get(groupPosition).get("tv_date");
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new holder is made on every call and never stored as a tag, so it only groups the
		// button reference for this call.
		ViewHolder holder = new ViewHolder();
		empId = groups.get(groupPosition).get("empId");
		// Inflated without a parent and without reusing convertView, so each header is a new view.
		LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.item_my_attendance, null);
		holder.btn_workhour = (Button) linearLayout.findViewById(R.id.btn_amendworkhour);
		// The button is made visible only when EmploeeAdapter set its static flag to 1 and
		// Settings holds a non-empty update-work-time value; otherwise it keeps the layout's own
		// visibility.
		if (EmploeeAdapter.EmploeeAdapter_FLAG == 1 && Settings.getUpdateWorkTime() != null) {
			if (!Settings.getUpdateWorkTime().equals("")) {
				holder.btn_workhour.setVisibility(View.VISIBLE);
			}
		}
		TextView textView = (TextView) linearLayout.findViewById(R.id.tv_date);
		TextView workhour = (TextView) linearLayout.findViewById(R.id.tv_workhour);

		workhour.setText("当日工时 " + workHours + " 小时");

		textView.setText(toDay);
		// A final copy is needed so the anonymous click listener can capture this row's hours.
		final String workTime = workHours;
		holder.btn_workhour.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// empId and the date both come from groupPosition, which is fixed per row.
				dialogShow = new DialogShow(checkingActivity, R.layout.activity_workinghour, checkingActivity, 11, groups.get(groupPosition).get("empId"), workTime, groups.get(groupPosition).get("tv_date"));
				dialogShow.show(checkingActivity.getFragmentManager(), "11");
			}
		});
		return linearLayout;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The child map must contain a non-null "RecordChilds" entry, or the first null check on
		// ucobj below throws.
		final Map<String, HttpResultRecordGroup> ucmap = (Map<String, HttpResultRecordGroup>) getChild(groupPosition, childPosition);
		final HttpResultRecordGroup ucobj = (HttpResultRecordGroup) ucmap.get("RecordChilds");
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.item_my_attendance_item, null);
		morning_sign_time = (TextView) view.findViewById(R.id.tv_morning_sign_time);
		morning_sign_out_time_view = (TextView) view.findViewById(R.id.tv_morning_sign_out_time);
		morning_sign_state_view = (TextView) view.findViewById(R.id.tv_morning_sign_state);
		morning_sign_out_state_view = (TextView) view.findViewById(R.id.tv_morning_sign_out_state);
		morning_address_view = (TextView) view.findViewById(R.id.tv_morning_address);
		morning_fill_in_explanation_view = (TextView) view.findViewById(R.id.tv_morning_fill_in_explanation);
		morning_fill_in_explanation_view2 = (TextView) view.findViewById(R.id.tv_morning_fill_in_explanation2);
		LinearLayout ll_morning_position = (LinearLayout) view.findViewById(R.id.ll_morning_position);
		ll_morning_position.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Opens the punch-position dialog in mode 3 with zero coordinates, passing the
				// whole record group rather than a single record.
				dialogShow = new DialogShow(checkingActivity, R.layout.dialog_checking_punch_position, 3, checkingActivity, 0.0, 0.0, ucobj);
				dialogShow.show(checkingActivity.getFragmentManager(), "3");
			}
		});

		// Sign-in half: nulls in the start record become empty strings before display.
		if (ucobj.getStatrt_record() != null) {
			String addr = "";
			String date = "";
			String time = "";

			int recordstatus = 0;

			String Longitude = "";

			String Latitude = "";

			String explain = "";

			// The address comes from the record group, not from the start record, and is shown
			// only in this branch.
			addr = ucobj.getAddrname();
			if (ucobj.getStatrt_record().getRecord_date() != null) {
				date = ucobj.getStatrt_record().getRecord_date();
			}
			if (ucobj.getStatrt_record().getRecord_time() == null) {
				time = "";
			} else {
				time = ucobj.getStatrt_record().getRecord_time();
			}
			recordstatus = ucobj.getStatrt_record().getRecord_status();
			if (ucobj.getStatrt_record().getLongitude() != null) {
				Longitude = ucobj.getStatrt_record().getLongitude();
			}
			if (ucobj.getStatrt_record().getLatitude() != null) {
				Latitude = ucobj.getStatrt_record().getLatitude();
			}
			if (ucobj.getStatrt_record().getExplain() == null) {
				explain = "";
			} else {
				explain = ucobj.getStatrt_record().getExplain();
			}
			morning_address_view.setText(addr);
			morning_sign_time.setText(time + "");
			// A non-empty explanation turns the link into "查看说明" in the cha_kan colour; an empty
			// one offers "填写说明" in the tian_xie colour.
			if (!"".equals(explain)) {
				morning_fill_in_explanation_view.setText("查看说明");
				morning_fill_in_explanation_view.setTextColor(view.getResources().getColor(R.color.cha_kan));

			} else {
				morning_fill_in_explanation_view.setText("填写说明");
				morning_fill_in_explanation_view.setTextColor(view.getResources().getColor(R.color.tian_xie));
			}

			// Status 1 hides both the link and the state label. Any other code shows them, for
			// example 2 shows "迟到", and a code outside 1 to 8 shows an empty label.
			if (recordstatus == 1) {
				morning_fill_in_explanation_view.setVisibility(View.GONE);
				morning_sign_state_view.setVisibility(View.GONE);
			} else {
				morning_fill_in_explanation_view.setVisibility(View.VISIBLE);
				morning_sign_state_view.setText(setRecordstatus(recordstatus));
				morning_sign_state_view.setVisibility(View.VISIBLE);
			}
			morning_fill_in_explanation_view.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Mode 5 opens the explanation dialog for the start record only.
					dialogShow = new DialogShow(checkingActivity, R.layout.dialog_checking_explain, 5, checkingActivity, 0.0, 0.0, ucobj.getStatrt_record());
					dialogShow.show(checkingActivity.getFragmentManager(), "5");
				}
			});

		} else {

			// Without a start record the time and state are cleared and the explanation link is
			// hidden.
			morning_sign_time.setText("");
			morning_sign_state_view.setText("");
			morning_fill_in_explanation_view.setVisibility(View.GONE);
		}
		// Sign-out half, which mirrors the sign-in logic on the end record but does not touch the
		// address.
		if (ucobj.getEnd_record() != null) {
			String date = "";
			String time = "";

			int recordstatus = 0;

			String Longitude = "";

			String Latitude = "";

			String explain = "";

			if (ucobj.getEnd_record().getRecord_date() != null) {
				date = ucobj.getEnd_record().getRecord_date();
			}
			if (ucobj.getEnd_record().getRecord_time() == null) {
				time = "";
			} else {
				time = ucobj.getEnd_record().getRecord_time();
			}
			recordstatus = ucobj.getEnd_record().getRecord_status();
			if (ucobj.getEnd_record().getLongitude() != null) {
				Longitude = ucobj.getEnd_record().getLongitude();
			}
			if (ucobj.getEnd_record().getLatitude() != null) {
				Latitude = ucobj.getEnd_record().getLatitude();
			}
			if (ucobj.getEnd_record().getExplain() == null) {
				explain = "";
			} else {
				explain = ucobj.getEnd_record().getExplain();
			}
			morning_sign_out_time_view.setText(time);
			if (!"".equals(explain)) {
				morning_fill_in_explanation_view2.setText("查看说明");
				morning_fill_in_explanation_view2.setTextColor(view.getResources().getColor(R.color.cha_kan));

			} else {
				morning_fill_in_explanation_view2.setText("填写说明");
				morning_fill_in_explanation_view2.setTextColor(view.getResources().getColor(R.color.tian_xie));
			}

			if (recordstatus == 1) {
				morning_fill_in_explanation_view2.setVisibility(View.GONE);
				morning_sign_out_state_view.setVisibility(View.GONE);
			} else {
				morning_fill_in_explanation_view2.setVisibility(View.VISIBLE);
				morning_sign_out_state_view.setText(setRecordstatus(recordstatus));
				morning_sign_out_state_view.setVisibility(View.VISIBLE);
			}
			morning_fill_in_explanation_view2.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Passes the end record, so the explanation dialog edits the sign-out punch.
					dialogShow = new DialogShow(checkingActivity, R.layout.dialog_checking_explain, 5, checkingActivity, 0.0, 0.0, ucobj.getEnd_record());
					dialogShow.show(checkingActivity.getFragmentManager(), "5");
				}
			});
		} else {
			// Without an end record the sign-out time and state are cleared and its explanation
			// link is hidden.
			morning_sign_out_time_view.setText("");
			morning_sign_out_state_view.setText("");
			morning_fill_in_explanation_view2.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 将打卡状态码转换为显示文字，未知状态返回空串
	 */
	public String setRecordstatus(int recordstatus) {
		// Codes 1 to 8 each map to one label, for example 4 gives "未打卡", while 0 or 9 fall through
		// the switch and return "".
		String str = "";
		switch (recordstatus) {
		case 1:
			str = "正常";
			break;
		case 2:
			str = "迟到";
			break;
		case 3:
			str = "早退";
			break;
		case 4:
			str = "未打卡";
			break;
		case 5:
			str = "请假";
			break;
		case 6:
			str = "出差";
			break;
		case 7:
			str = "异常";
			break;
		case 8:
			str = "旷工";
			break;
		}
		return str;
	}

	// Holds only the work-hour button for one header.
	class ViewHolder {
		Button btn_workhour;
	}
}
