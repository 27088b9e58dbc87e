// Stand-in for the attendance part of the app's backend: clocking in and out at the attendance points
// (kept as records per employee and day), explanations, a person's month built from those records,
// store-location requests and day hours set by a leader.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import backend.Backend.Request;

class AttendanceRoutes extends Routes {

	AttendanceRoutes(Backend backend) {
		super(backend);
	}

	@Override
	void install() {
		// seeded records name their day as days_ago: they fall on the days just before the run
		for (JsonElement e : list("attendance_records")) {
			JsonObject record = e.getAsJsonObject();
			if (record.has("days_ago")) {
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DATE, -record.remove("days_ago").getAsInt());
				record.addProperty("record_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
			}
		}
		on("/demo/app/atteRecord/clock", new Call() {
			Object answer(Request r) {
				return clock(r);
			}
		});
		on("/demo/app/atteRecord/recordRemark", new Call() {
			Object answer(Request r) {
				return recordRemark(r);
			}
		});
		on("/demo-app/app/atte/appAttendance/getPersonalAtte", new Call() {
			Object answer(Request r) {
				return personalAtte(r);
			}
		});
		on("/demo-app/app/atte/addressApply/add", new Call() {
			Object answer(Request r) {
				return addressApply(r);
			}
		});
		on("/demo-app/app/atte/record/updateWkTime", new Call() {
			Object answer(Request r) {
				return updateWorkTime(r);
			}
		});
	}

	/**
	 * POST AUTH + emp_id, addr_id, longitude, latitude, worktype (1 sign-in, 2 sign-out), atte_address,
	 * and remark, img1 (multipart) from the remark screen. Within the employee's distance of one of
	 * the employee's points, once a day each; a sign-in after the rule's start is late, a sign-out
	 * before its end early.
	 */
	private Object clock(Request r) {
		JsonObject emp = account(r);
		if (!str(emp, "emp_id").equals(r.get("emp_id")))
			return Backend.reply(1, "只能为本人打卡", null);
		JsonObject point = find(list("attendance_points"), "address_id", r.get("addr_id"));
		if (point == null || !emp.getAsJsonArray("address_ids").contains(point.get("address_id")))
			return Backend.reply(1, "不是您的考勤点", null);
		double latitude, longitude;
		try {
			latitude = Double.parseDouble(r.get("latitude"));
			longitude = Double.parseDouble(r.get("longitude"));
		} catch (RuntimeException e) {
			return Backend.reply(1, "定位失败", null);
		}
		if (metres(latitude, longitude, point) > Double.parseDouble(str(emp, "distance")))
			return Backend.reply(1, "不在考勤范围内", null);
		String worktype = r.get("worktype");
		if (!"1".equals(worktype) && !"2".equals(worktype))
			return Backend.reply(1, "打卡类型错误", null);
		for (JsonObject record : records(str(emp, "emp_id"), today())) {
			if (str(record, "addr_id").equals(r.get("addr_id")) && str(record, "worktype").equals(worktype))
				return Backend.reply(1, "1".equals(worktype) ? "今天已签到" : "今天已签退", null);
		}
		String time = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
		JsonObject rule = data.getAsJsonObject("attendance_rule");
		boolean in = "1".equals(worktype);
		int status = in ? (time.compareTo(str(rule, "start")) > 0 ? 2 : 1) : (time.compareTo(str(rule, "end")) < 0 ? 3 : 1);
		int id = 1;
		for (JsonElement e : list("attendance_records"))
			id = Math.max(id, e.getAsJsonObject().get("record_id").getAsInt() + 1);
		JsonObject record = new JsonObject();
		record.addProperty("record_id", String.valueOf(id));
		record.addProperty("emp_id", str(emp, "emp_id"));
		record.addProperty("addr_id", r.get("addr_id"));
		record.addProperty("worktype", worktype);
		record.addProperty("record_date", today());
		record.addProperty("record_time", time);
		record.addProperty("record_status", status);
		record.addProperty("latitude", r.get("latitude"));
		record.addProperty("longitude", r.get("longitude"));
		record.addProperty("atte_address", r.get("atte_address"));
		record.addProperty("explain", r.get("remark"));
		record.addProperty("pic", r.files.containsKey("img1") ? "clock_" + id + ".jpg" : null);
		list("attendance_records").add(record);
		return Backend.reply(0, in ? "签到成功" : "签退成功", null);
	}

	/** POST AUTH + record_id, remark: the explanation of one of the caller's own records. */
	private Object recordRemark(Request r) {
		JsonObject emp = account(r);
		JsonObject record = find(list("attendance_records"), "record_id", r.get("record_id"));
		if (record == null || !str(record, "emp_id").equals(str(emp, "emp_id")))
			return Backend.reply(1, "考勤记录不存在", null);
		if (r.get("remark") == null || r.get("remark").trim().isEmpty())
			return Backend.reply(1, "说明不能为空", null);
		record.addProperty("explain", r.get("remark"));
		return Backend.ok(null);
	}

	/**
	 * POST1 AUTH + empId, statisticalTime (yyyy-MM): the month's days (newest first) with their record
	 * groups and hours, and the month's counts of records by status. Another's month needs
	 * atte:staff:view.
	 */
	private Object personalAtte(Request r) {
		JsonObject emp = account(r);
		JsonObject of = employee(r.get("empId"));
		if (of != emp && !hasRight(emp, "atte:staff:view"))
			return Backend.reply(1, "没有查看下属考勤的权限", null);
		String month = r.get("statisticalTime") + "-", today = today();
		Map<String, List<JsonObject>> days = new TreeMap<String, List<JsonObject>>(Collections.reverseOrder());
		for (JsonElement e : list("attendance_records")) {
			JsonObject record = e.getAsJsonObject();
			if (str(record, "emp_id").equals(str(of, "emp_id")) && str(record, "record_date").startsWith(month)) {
				if (!days.containsKey(str(record, "record_date")))
					days.put(str(record, "record_date"), new ArrayList<JsonObject>());
				days.get(str(record, "record_date")).add(record);
			}
		}
		int[] counts = new int[9]; // by record_status, 1..8
		List<Map<String, Object>> apdaList = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
			List<Map<String, Object>> groups = recordGroups(day.getValue());
			int minutes = 0;
			for (Map<String, Object> group : groups) {
				JsonObject in = (JsonObject) group.get("statrt_record"), out = (JsonObject) group.get("end_record");
				for (JsonObject record : new JsonObject[] { in, out }) {
					if (record != null && record.get("record_status").getAsInt() >= 1 && record.get("record_status").getAsInt() <= 8)
						counts[record.get("record_status").getAsInt()]++;
				}
				if ((in == null || out == null) && day.getKey().compareTo(today) < 0)
					counts[4]++; // 过去的日子少了一次打卡：未打卡
				if (in != null && out != null)
					minutes += minutes(str(out, "record_time")) - minutes(str(in, "record_time"));
			}
			JsonObject set = workTime(str(of, "emp_id"), day.getKey());
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("toDay", weekday(day.getKey()));
			item.put("sumWorkTime", set != null ? str(set, "work_time") : decimal(Math.floor(minutes / 30.0) / 2));
			item.put("record_list", groups);
			apdaList.add(item);
		}
		Map<String, Object> atte = new LinkedHashMap<String, Object>();
		atte.put("empId", str(of, "emp_id"));
		atte.put("normalnum", String.valueOf(counts[1]));
		atte.put("latenum", String.valueOf(counts[2]));
		atte.put("eleavenum", String.valueOf(counts[3]));
		atte.put("noattenum", String.valueOf(counts[4]));
		atte.put("leavenum", String.valueOf(counts[5]));
		atte.put("gooutnum", String.valueOf(counts[6]));
		atte.put("abnormalnum", String.valueOf(counts[7]));
		atte.put("absennum", String.valueOf(counts[8]));
		atte.put("apdaList", apdaList);
		return Backend.ok(atte);
	}

	/** POST1 AUTH + empId, longitude, latitude, atteAddress: asks for the store's location to be set there. */
	private Object addressApply(Request r) {
		JsonObject emp = account(r);
		if (!hasRight(emp, "atte:addressApply:view"))
			return Backend.reply(1, "没有门店定位的权限", null);
		try {
			Double.parseDouble(r.get("latitude"));
			Double.parseDouble(r.get("longitude"));
		} catch (RuntimeException e) {
			return Backend.reply(1, "定位失败", null);
		}
		JsonObject apply = new JsonObject();
		apply.addProperty("emp_id", str(emp, "emp_id"));
		apply.addProperty("dept_id", str(emp, "dept_id"));
		apply.addProperty("latitude", r.get("latitude"));
		apply.addProperty("longitude", r.get("longitude"));
		apply.addProperty("atte_address", r.get("atteAddress"));
		apply.addProperty("apply_date", today());
		list("address_applies").add(apply);
		return Backend.ok(null);
	}

	/** POST1 AUTH + empId, workTime (hours), recordDate (yyyy-MM-dd): sets a day's hours; needs atte:worktime:edit. */
	private Object updateWorkTime(Request r) {
		JsonObject emp = account(r);
		if (!hasRight(emp, "atte:worktime:edit"))
			return Backend.reply(1, "没有修改工时的权限", null);
		JsonObject of = employee(r.get("empId"));
		double hours;
		try {
			hours = Double.parseDouble(r.get("workTime"));
			new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(r.get("recordDate"));
		} catch (ParseException e) {
			return Backend.reply(1, "日期不正确", null);
		} catch (RuntimeException e) {
			return Backend.reply(1, "工时不正确", null);
		}
		if (hours < 0 || hours > 24 || hours * 2 != Math.floor(hours * 2))
			return Backend.reply(1, "工时以半小时为单位，不能大于24小时", null);
		JsonObject set = workTime(str(of, "emp_id"), r.get("recordDate"));
		if (set == null) {
			set = new JsonObject();
			set.addProperty("emp_id", str(of, "emp_id"));
			set.addProperty("record_date", r.get("recordDate"));
			list("attendance_worktime").add(set);
		}
		set.addProperty("work_time", decimal(hours));
		return Backend.ok(null);
	}

	/** The employee's records of that day, in the order they were made. */
	private List<JsonObject> records(String empId, String day) {
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonElement e : list("attendance_records")) {
			JsonObject record = e.getAsJsonObject();
			if (str(record, "emp_id").equals(empId) && str(record, "record_date").equals(day))
				records.add(record);
		}
		return records;
	}

	/** The hours a leader set for the employee's day, or null. */
	private JsonObject workTime(String empId, String day) {
		for (JsonElement e : list("attendance_worktime")) {
			JsonObject set = e.getAsJsonObject();
			if (str(set, "emp_id").equals(empId) && str(set, "record_date").equals(day))
				return set;
		}
		return null;
	}

	static boolean hasRight(JsonObject emp, String right) {
		return emp.getAsJsonArray("rights").contains(new JsonPrimitive(right));
	}

	/** Great-circle distance in metres from the position to the point. */
	private static double metres(double latitude, double longitude, JsonObject point) {
		double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(Double.parseDouble(str(point, "latitude")));
		double dLng = Math.toRadians(Double.parseDouble(str(point, "longitude")) - longitude);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	private static int minutes(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
	}

	/** 8.0 as "8", 7.5 as "7.5". */
	private static String decimal(double hours) {
		return hours == Math.floor(hours) ? String.valueOf((long) hours) : String.valueOf(hours);
	}

	/** "2016-03-01" as "2016-03-01 星期二". */
	private static String weekday(String day) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(
					new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day));
		} catch (ParseException e) {
			return day;
		}
	}
}
