// Stand-in for the attendance part of the app's backend: clocking in and out at the attendance points
// (kept as records per employee and day), explanations, a person's month and the subordinates' months
// built from those records, store-location requests, day hours set by a leader, the department's
// shifts (with their HTML day page) and the store patrols planned per employee and day.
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
		// seeded records and patrols name their day as days_ago: the days just before the run
		String[][] dated = { { "attendance_records", "record_date" }, { "supervise_plans", "es_date" } };
		for (String[] kind : dated) {
			for (JsonElement e : list(kind[0])) {
				JsonObject item = e.getAsJsonObject();
				if (item.has("days_ago")) {
					Calendar day = Calendar.getInstance();
					day.add(Calendar.DATE, -item.remove("days_ago").getAsInt());
					item.addProperty(kind[1], new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
				}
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
		on("/demo-app/app/atte/appAttendance/getSubordinatesAtte", new Call() {
			Object answer(Request r) {
				return subordinatesAtte(r);
			}
		});
		on("/demo/app/appCommunicate/getEmpByDepid", new Call() {
			Object answer(Request r) {
				return empByDepid(r);
			}
		});
		on("/demo/app/scheduling/save", new Call() {
			Object answer(Request r) {
				return saveSchedule(r);
			}
		});
		on("/zallarel/app/scheduling/listPage.do", new Call() {
			Object answer(Request r) {
				return schedulePage(r);
			}
		});
		on("/demo/app/appSupervise/getSuperviseContacts", new Call() {
			Object answer(Request r) {
				return superviseContacts(r);
			}
		});
		on("/demo/app/appSupervise/superviseList", new Call() {
			Object answer(Request r) {
				return superviseMonth(r);
			}
		});
		on("/demo/app/appSupervise/supervisedayList", new Call() {
			Object answer(Request r) {
				return superviseDay(r);
			}
		});
		on("/demo/app/appSupervise/deleteSupervise", new Call() {
			Object answer(Request r) {
				return deleteSupervise(r);
			}
		});
		on("/demo/app/appSupervise/addresssList", new Call() {
			Object answer(Request r) {
				return superviseStores(r);
			}
		});
		on("/demo/app/appSupervise/saveSupervise", new Call() {
			Object answer(Request r) {
				return saveSupervise(r);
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
		int[] counts = new int[9];
		List<Map<String, Object>> days = days(of, r.get("statisticalTime") + "-01", r.get("statisticalTime") + "-31", counts);
		Map<String, Object> atte = counters(counts);
		atte.put("empId", str(of, "emp_id"));
		atte.put("apdaList", days);
		return Backend.ok(atte);
	}

	/**
	 * POST1 AUTH + empId (the leader), pageno (10 a page), statisticalTime (yyyy-MM), and the filter
	 * signState (a status name; "全部" or none for all), empName, startTime, endTime (yyyy-M-d, in place
	 * of the month): one row a subordinate (the others of the leader's department) with the counts and
	 * hours. Needs atte:staff:view.
	 */
	private Object subordinatesAtte(Request r) {
		JsonObject emp = account(r);
		if (!hasRight(emp, "atte:staff:view"))
			return Backend.reply(1, "没有查看下属考勤的权限", null);
		String from = r.get("statisticalTime") + "-01", to = r.get("statisticalTime") + "-31";
		if (!isEmpty(r.get("startTime")) || !isEmpty(r.get("endTime"))) {
			from = isEmpty(r.get("startTime")) ? "0000-00-00" : day(r.get("startTime"));
			to = isEmpty(r.get("endTime")) ? "9999-99-99" : day(r.get("endTime"));
		}
		List<String> names = java.util.Arrays.asList("正常", "迟到", "早退", "未打卡", "请假", "出差", "异常", "旷工");
		String[] fields = { "normalnum", "latenum", "eleavenum", "noattenum", "leavenum", "gooutnum", "abnormalnum", "absennum" };
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonElement e : list("employees")) {
			JsonObject of = e.getAsJsonObject();
			if (of == emp || !str(of, "dept_id").equals(str(emp, "dept_id"))
					|| !isEmpty(r.get("empName")) && !str(of, "username").equals(r.get("empName")))
				continue;
			int[] counts = new int[9];
			double hours = 0;
			for (Map<String, Object> day : days(of, from, to, counts))
				hours += Double.parseDouble((String) day.get("sumWorkTime"));
			Map<String, Object> row = counters(counts);
			int status = names.indexOf(r.get("signState"));
			if (status >= 0 && "0".equals(row.get(fields[status])))
				continue;
			row.put("empId", str(of, "emp_id"));
			row.put("empName", str(of, "username"));
			row.put("sumWorkTime", decimal(hours));
			rows.add(row);
		}
		int page = Integer.parseInt(r.get("pageno"));
		return Backend.ok(rows.subList(Math.min((page - 1) * 10, rows.size()), Math.min(page * 10, rows.size())));
	}

	/**
	 * The employee's days from..to (yyyy-MM-dd, both included), newest first, each with its record
	 * groups and hours (as a leader set them, else the signed-in time by half hours); counts gets
	 * the records by status (1..8), a past group missing a clock counting as 未打卡.
	 */
	private List<Map<String, Object>> days(JsonObject of, String from, String to, int[] counts) {
		String today = today();
		Map<String, List<JsonObject>> days = new TreeMap<String, List<JsonObject>>(Collections.reverseOrder());
		for (JsonElement e : list("attendance_records")) {
			JsonObject record = e.getAsJsonObject();
			String date = str(record, "record_date");
			if (str(record, "emp_id").equals(str(of, "emp_id")) && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
				if (!days.containsKey(date))
					days.put(date, new ArrayList<JsonObject>());
				days.get(date).add(record);
			}
		}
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
		return apdaList;
	}

	/** The counts by status under the names the beans read. */
	private static Map<String, Object> counters(int[] counts) {
		Map<String, Object> atte = new LinkedHashMap<String, Object>();
		atte.put("normalnum", String.valueOf(counts[1]));
		atte.put("latenum", String.valueOf(counts[2]));
		atte.put("eleavenum", String.valueOf(counts[3]));
		atte.put("noattenum", String.valueOf(counts[4]));
		atte.put("leavenum", String.valueOf(counts[5]));
		atte.put("gooutnum", String.valueOf(counts[6]));
		atte.put("abnormalnum", String.valueOf(counts[7]));
		atte.put("absennum", String.valueOf(counts[8]));
		return atte;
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

	/** POST AUTH + dep_id: the department's employees as contacts. */
	private Object empByDepid(Request r) {
		account(r);
		JsonObject dept = find(list("departments"), "dept_id", r.get("dep_id"));
		if (dept == null)
			return Backend.reply(1, "部门不存在", null);
		List<Map<String, Object>> staff = new ArrayList<Map<String, Object>>();
		for (JsonElement e : list("employees")) {
			if (str(e.getAsJsonObject(), "dept_id").equals(str(dept, "dept_id")))
				staff.add(contact(e.getAsJsonObject(), dept));
		}
		return Backend.ok(staff);
	}

	/**
	 * POST AUTH + emp_id, sr_date, rule_start, rule_end ("yyyy-MM-dd,HH:mm"), user_id: the employee's
	 * shift that day (one a day: a new one replaces it), for someone of the caller's department;
	 * needs atte:binding:shop:add; the sign-in before the sign-out.
	 */
	private Object saveSchedule(Request r) {
		JsonObject emp = account(r);
		if (!hasRight(emp, "atte:binding:shop:add"))
			return Backend.reply(1, "无权限添加", null);
		JsonObject of = find(list("employees"), "emp_id", r.get("emp_id"));
		if (of == null || !str(of, "dept_id").equals(str(emp, "dept_id")))
			return Backend.reply(1, "请选择本店员工", null);
		String start = r.get("rule_start"), end = r.get("rule_end");
		if (start == null || end == null || !start.matches("\\d{4}-\\d{2}-\\d{2},\\d{2}:\\d{2}")
				|| !end.matches("\\d{4}-\\d{2}-\\d{2},\\d{2}:\\d{2}") || start.compareTo(end) >= 0)
			return Backend.reply(1, "排班时间不正确", null);
		JsonObject shift = null;
		for (JsonElement e : list("schedules")) {
			JsonObject s = e.getAsJsonObject();
			if (str(s, "emp_id").equals(str(of, "emp_id")) && str(s, "sr_date").equals(r.get("sr_date")))
				shift = s;
		}
		if (shift == null) {
			shift = new JsonObject();
			list("schedules").add(shift);
		}
		shift.addProperty("emp_id", str(of, "emp_id"));
		shift.addProperty("dept_id", str(of, "dept_id"));
		shift.addProperty("sr_date", r.get("sr_date"));
		shift.addProperty("rule_start", start);
		shift.addProperty("rule_end", end);
		return Backend.reply(0, "排班成功", null);
	}

	/** GET AUTH + dep_id, sr_date, user_id: the department's shifts of the day as an HTML page. */
	private Object schedulePage(Request r) {
		account(r);
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
				.append(r.get("sr_date")).append(" 排班</h3><table>");
		int count = 0;
		for (JsonElement e : list("schedules")) {
			JsonObject shift = e.getAsJsonObject();
			if (str(shift, "dept_id").equals(r.get("dep_id")) && str(shift, "sr_date").equals(r.get("sr_date"))) {
				page.append("<tr><td>").append(str(employee(str(shift, "emp_id")), "username")).append("</td><td>")
						.append(str(shift, "rule_start").replace(',', ' ')).append(" - ")
						.append(str(shift, "rule_end").replace(',', ' ')).append("</td></tr>");
				count++;
			}
		}
		return page.append("</table>").append(count == 0 ? "<p>当天没有排班</p>" : "").append("</body></html>").toString();
	}

	/** POST AUTH + dep_id, emp_id: the people whose store patrols the caller plans (the department); needs atte:binding:sup:view. */
	private Object superviseContacts(Request r) {
		JsonObject emp = account(r);
		if (!hasRight(emp, "atte:binding:sup:view"))
			return Backend.reply(1, "没有查看巡店日历的权限", null);
		return empByDepid(r);
	}

	/** POST AUTH + date (yyyy-MM), emp_id: the days with planned patrols, as 已排. */
	private Object superviseMonth(Request r) {
		account(r);
		List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
		List<String> seen = new ArrayList<String>();
		for (JsonObject plan : plans(r.get("emp_id"), r.get("date") + "-")) {
			if (!seen.contains(str(plan, "es_date"))) {
				seen.add(str(plan, "es_date"));
				Map<String, Object> day = new LinkedHashMap<String, Object>();
				day.put("date", str(plan, "es_date"));
				day.put("scheduling", "已排");
				days.add(day);
			}
		}
		return Backend.ok(days);
	}

	/** POST AUTH + date (yyyy-MM-dd), emp_id: the stores planned that day. */
	private Object superviseDay(Request r) {
		account(r);
		List<Map<String, Object>> stores = new ArrayList<Map<String, Object>>();
		for (JsonObject plan : plans(r.get("emp_id"), r.get("date"))) {
			Map<String, Object> store = new LinkedHashMap<String, Object>();
			store.put("esId", str(plan, "es_id"));
			store.put("addrName", str(find(list("attendance_points"), "address_id", str(plan, "addr_id")), "addr_name"));
			stores.add(store);
		}
		return Backend.ok(stores);
	}

	/** POST AUTH + es_id: removes a planned store of today or later; needs atte:binding:sup:del. */
	private Object deleteSupervise(Request r) {
		JsonObject emp = account(r);
		if (!hasRight(emp, "atte:binding:sup:del"))
			return Backend.reply(1, "抱歉,您没权限删除", null);
		JsonObject plan = find(list("supervise_plans"), "es_id", r.get("es_id"));
		if (plan == null)
			return Backend.reply(1, "巡店计划不存在", null);
		if (str(plan, "es_date").compareTo(today()) < 0)
			return Backend.reply(1, "不能删除过期的巡店计划", null);
		list("supervise_plans").remove(plan);
		return Backend.ok(null);
	}

	/** POST AUTH + comp_id, emp_id, date: the stores (attendance points) not yet planned for the employee that day. */
	private Object superviseStores(Request r) {
		account(r);
		List<String> planned = new ArrayList<String>();
		for (JsonObject plan : plans(r.get("emp_id"), r.get("date")))
			planned.add(str(plan, "addr_id"));
		List<Map<String, Object>> stores = new ArrayList<Map<String, Object>>();
		for (JsonElement e : list("attendance_points")) {
			JsonObject point = e.getAsJsonObject();
			if (!planned.contains(str(point, "address_id"))) {
				Map<String, Object> store = new LinkedHashMap<String, Object>();
				store.put("id", point.get("address_id").getAsInt());
				store.put("name", str(point, "addr_name"));
				stores.add(store);
			}
		}
		return Backend.ok(stores);
	}

	/** POST AUTH + emp_id, esDate, addrIds ("201,203"): plans those stores that day (today or later); needs atte:binding:sup:add. */
	private Object saveSupervise(Request r) {
		JsonObject emp = account(r);
		if (!hasRight(emp, "atte:binding:sup:add"))
			return Backend.reply(1, "抱歉,您没权限增加", null);
		JsonObject of = employee(r.get("emp_id"));
		String date = r.get("esDate");
		if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}") || date.compareTo(today()) < 0)
			return Backend.reply(1, "巡店日期必须大于等于今天", null);
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (String id : (r.get("addrIds") == null ? "" : r.get("addrIds")).split(",")) {
			JsonObject point = find(list("attendance_points"), "address_id", id.trim());
			if (point == null)
				return Backend.reply(1, "请选择门店！", null);
			stores.add(point);
		}
		int id = 1;
		for (JsonElement e : list("supervise_plans"))
			id = Math.max(id, e.getAsJsonObject().get("es_id").getAsInt() + 1);
		for (JsonObject point : stores) {
			if (planned(str(of, "emp_id"), date, str(point, "address_id")))
				continue;
			JsonObject plan = new JsonObject();
			plan.addProperty("es_id", String.valueOf(id++));
			plan.addProperty("emp_id", str(of, "emp_id"));
			plan.addProperty("es_date", date);
			plan.addProperty("addr_id", str(point, "address_id"));
			list("supervise_plans").add(plan);
		}
		return Backend.ok(null);
	}

	/** The employee's patrol plans whose date starts with day (a day or a month with its "-"). */
	private List<JsonObject> plans(String empId, String day) {
		List<JsonObject> plans = new ArrayList<JsonObject>();
		for (JsonElement e : list("supervise_plans")) {
			JsonObject plan = e.getAsJsonObject();
			if (str(plan, "emp_id").equals(empId) && day != null && str(plan, "es_date").startsWith(day))
				plans.add(plan);
		}
		return plans;
	}

	private boolean planned(String empId, String day, String addrId) {
		for (JsonObject plan : plans(empId, day)) {
			if (str(plan, "addr_id").equals(addrId))
				return true;
		}
		return false;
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

	private static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** "2016-3-5" as "2016-03-05". */
	private static String day(String date) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			return format.format(format.parse(date));
		} catch (ParseException e) {
			throw new Refusal(Backend.reply(1, "日期不正确", null));
		}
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
