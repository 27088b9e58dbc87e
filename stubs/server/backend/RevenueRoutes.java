// Stand-in for the app's backend, revenue area: the stores' revenue types, daily revenue reports
// (with their per-type lines and photo), their collection state, and the store list. Money is kept
// in cents; the app sends yuan ("123.45") and reads cents.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend.Request;

class RevenueRoutes extends Routes {

	/** The collection states the filter sends (3, 6, 5, 7) as the states the lists show (0, 1, 4, 3). */
	private static final Map<String, Long> FILTER_STATES = new LinkedHashMap<String, Long>();
	static {
		FILTER_STATES.put("3", 0L);
		FILTER_STATES.put("6", 1L);
		FILTER_STATES.put("5", 4L);
		FILTER_STATES.put("7", 3L);
	}

	RevenueRoutes(Backend backend) {
		super(backend);
	}

	@Override
	void install() {
		// seeded dates are written relative to this month: "{month}-01", "{month-1}-15 10:20:00"
		Pattern month = Pattern.compile("\\{month(-\\d+)?\\}");
		for (JsonElement e : list("revenue_reports")) {
			for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
				Matcher m = month.matcher(field.getValue().toString());
				if (m.find()) {
					Calendar c = Calendar.getInstance();
					c.add(Calendar.MONTH, m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
					field.setValue(Backend.json(field.getValue().getAsString().replace(m.group(),
							new SimpleDateFormat("yyyy-MM", Locale.US).format(c.getTime()))));
				}
			}
		}
		on("/demo-app/app/ylorder/business/list", new Call() {
			Object answer(Request r) {
				return businessList(r);
			}
		});
		on("/demo-app/app/order/business/managementList", new Call() {
			Object answer(Request r) {
				return managementList(r);
			}
		});
		on("/demo-app/app/order/business/detail", new Call() {
			Object answer(Request r) {
				return detail(r);
			}
		});
		on("/demo-app/app/order/business/report", new Call() {
			Object answer(Request r) {
				return report(r, false);
			}
		});
		on("/demo-app/app/order/business/reReport", new Call() {
			Object answer(Request r) {
				return report(r, true);
			}
		});
		on("/demo-app/app/order/business/submit", new Call() {
			Object answer(Request r) {
				return submit(r);
			}
		});
		on("/demo-app/app/order/type/depTypeList", new Call() {
			Object answer(Request r) {
				return depTypeList(r);
			}
		});
		on("/demo-app/app/order/type/setDefault", new Call() {
			Object answer(Request r) {
				return setDefault(r);
			}
		});
		on("/demo/app/appOrder/getDepartmentDetail", new Call() {
			Object answer(Request r) {
				return departmentDetail(r);
			}
		});
	}

	// ---------------------------------------------------------------- reports and collection

	/** AUTH + compId, depId, empId, busDate (yyyy-MM), pageNumber. The store's reports of that month, 10 a page. */
	private Object businessList(Request r) {
		JsonObject emp = account(r);
		JsonObject dept = find(list("departments"), "dept_id", r.get("depId"));
		List<JsonObject> reports = new ArrayList<JsonObject>();
		for (JsonObject report : reports()) {
			if (str(report, "depId").equals(r.get("depId")) && str(report, "busDate").startsWith(r.get("busDate") + "-"))
				reports.add(report);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("userPayId", blankAsNull(str(emp, "user_pay_id")));
		data.put("depPayUserId", dept == null ? null : blankAsNull(str(dept, "depPayUserId")));
		data.put("orders", orders(page(reports, r.get("pageNumber"), 10)));
		return Backend.ok(data);
	}

	/**
	 * AUTH + compId, pageNumber, and when filtered status (3/6/5/7), busType, orderStartDate,
	 * orderEndDate (yyyy-M-d), depId. The company's reports, 20 a page (null when none), and its stores.
	 */
	private Object managementList(Request r) {
		account(r);
		Date start = r.get("orderStartDate") == null ? null : date(r.get("orderStartDate"));
		Date end = r.get("orderEndDate") == null ? null : date(r.get("orderEndDate"));
		List<JsonObject> reports = new ArrayList<JsonObject>();
		for (JsonObject report : reports()) {
			JsonObject dept = find(list("departments"), "dept_id", str(report, "depId"));
			Date day = date(str(report, "busDate"));
			if (r.get("compId") != null && r.get("compId").equals(text(dept, "comp_id"))
					&& (r.get("status") == null || Long.valueOf(report.get("busStatus").getAsLong()).equals(FILTER_STATES.get(r.get("status"))))
					&& (r.get("busType") == null || r.get("busType").equals(str(report, "busType")))
					&& (r.get("depId") == null || r.get("depId").equals(str(report, "depId")))
					&& (start == null || !day.before(start)) && (end == null || !day.after(end)))
				reports.add(report);
		}
		List<Map<String, Object>> stores = new ArrayList<Map<String, Object>>();
		for (JsonObject dept : stores(r.get("compId")))
			stores.add(store(dept));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> orders = orders(page(reports, r.get("pageNumber"), 20));
		data.put("orders", orders.isEmpty() ? null : orders);
		data.put("depList", stores);
		return Backend.ok(data);
	}

	/** AUTH + busId. One report, with the fields of both of its readers (report detail, collection detail). */
	private Object detail(Request r) {
		account(r);
		JsonObject report = report(r.get("busId"));
		JsonObject dept = find(list("departments"), "dept_id", str(report, "depId"));
		JsonObject reporter = find(list("employees"), "emp_id", str(report, "empId"));
		JsonObject submitter = find(list("employees"), "emp_id", str(report, "submitterId"));
		long debt = 0; // what the store still owes, up to this day
		for (JsonObject other : reports()) {
			if (str(other, "depId").equals(str(report, "depId")) && str(other, "busDate").compareTo(str(report, "busDate")) <= 0)
				debt += other.get("payMoney").getAsLong() - other.get("busMoney").getAsLong();
		}
		List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		for (JsonElement e : report.getAsJsonArray("otbList")) {
			JsonObject line = e.getAsJsonObject();
			Map<String, Object> type = new LinkedHashMap<String, Object>();
			type.put("otName", text(find(list("revenue_types"), "code", str(line, "otCode")), "name"));
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("otCode", str(line, "otCode"));
			item.put("orderNum", str(line, "orderNum"));
			item.put("orderSum", str(line, "orderSum"));
			item.put("orderType", type);
			lines.add(item);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("busId", str(report, "busId"));
		data.put("busDate", str(report, "busDate"));
		for (String cents : new String[] { "busSummoney", "busOtherordermoney", "busReadymoney", "busMoney", "payMoney" })
			data.put(cents, str(report, cents));
		data.put("busOrdernum", str(report, "busOrdernum"));
		data.put("totalDebt", String.valueOf(debt));
		data.put("acceptNote", str(report, "acceptNote"));
		data.put("showImgUrl", text(report, "showImgUrl"));
		data.put("otbList", lines);
		data.put("depName", str(dept, "dept_name"));
		data.put("depCode", str(dept, "dep_num"));
		data.put("busReportName", text(reporter, "username"));
		data.put("busReportPhone", text(reporter, "useraccount"));
		data.put("addDate", str(report, "addDate"));
		data.put("submitterName", text(submitter, "username"));
		data.put("submitterPhone", text(submitter, "useraccount"));
		data.put("submitTime", text(report, "submitTime"));
		data.put("busType", report.get("busType").getAsLong() == 1 ? "归集" : "补缴");
		data.put("collState", state(report));
		return Backend.ok(data);
	}

	/**
	 * Multipart AUTH + emp_Id, comp_id, dept_id, busDate (yyyy-M-d), busSummoney, busOrdernum,
	 * busOtherOrderMoney, busReadyMoney, busMoney, Paymoney (paymoney on a resubmission, with busId),
	 * orderTypeBussList ([{otCode, orderNum, orderSum}]) and the photo img1. A new report, or the
	 * resubmitted one changed.
	 */
	private Object report(Request r, boolean again) {
		account(r);
		employee(r.get("emp_Id"));
		JsonObject report = again ? report(r.get("busId")) : null;
		String pay = r.get(again ? "paymoney" : "Paymoney");
		String[] sums = { r.get("busSummoney"), r.get("busOtherOrderMoney"), r.get("busReadyMoney"), r.get("busMoney"), pay };
		for (String value : new String[] { r.get("busDate"), r.get("busOrdernum"), sums[0], sums[1], sums[2], sums[3], sums[4] }) {
			if (value == null || value.trim().isEmpty())
				return Backend.reply(1, "请输入完整上报信息", null);
		}
		if (find(list("departments"), "dept_id", r.get("dept_id")) == null)
			return Backend.reply(1, "门店不存在", null);
		Date day = date(r.get("busDate"));
		if (day == null)
			return Backend.reply(1, "日期格式不正确", null);
		JsonArray lines = new JsonArray();
		if (r.get("orderTypeBussList") != null) {
			for (JsonElement e : JsonParser.parseString(r.get("orderTypeBussList")).getAsJsonArray()) {
				JsonObject sent = e.getAsJsonObject();
				if (find(list("revenue_types"), "code", str(sent, "otCode")) == null)
					return Backend.reply(1, "营收类型不存在", null);
				JsonObject line = new JsonObject();
				line.addProperty("otCode", str(sent, "otCode"));
				line.addProperty("orderNum", str(sent, "orderNum").isEmpty() ? "0" : str(sent, "orderNum"));
				line.addProperty("orderSum", cents(str(sent, "orderSum")));
				lines.add(line);
			}
		}
		if (report == null) {
			report = new JsonObject();
			long id = 0;
			for (JsonObject other : reports())
				id = Math.max(id, Long.parseLong(str(other, "busId")));
			report.addProperty("busId", String.valueOf(id + 1));
			report.addProperty("busType", 1);
			report.addProperty("busStatus", 0);
			report.addProperty("addDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			list("revenue_reports").add(report);
		}
		report.addProperty("depId", r.get("dept_id"));
		report.addProperty("empId", r.get("emp_Id"));
		report.addProperty("busDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day));
		report.addProperty("busOrdernum", r.get("busOrdernum").trim());
		String[] fields = { "busSummoney", "busOtherordermoney", "busReadymoney", "busMoney", "payMoney" };
		for (int i = 0; i < fields.length; i++)
			report.addProperty(fields[i], cents(sums[i]));
		report.add("otbList", lines);
		byte[] photo = r.files.get("img1");
		if (photo != null && photo.length > 0)
			report.addProperty("showImgUrl", image(photo));
		return Backend.reply(0, "上报成功", null);
	}

	/** AUTH + empId, busId, pwdKey, pwd, merchantId: the paid collection of an uncollected report is recorded. */
	private Object submit(Request r) {
		account(r);
		JsonObject emp = employee(r.get("empId"));
		JsonObject report = report(r.get("busId"));
		if (report.get("busStatus").getAsLong() != 0)
			return Backend.reply(1, "该营业单已归集", null);
		report.addProperty("busStatus", 1);
		report.addProperty("submitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		report.addProperty("submitterId", str(emp, "emp_id"));
		return Backend.reply(0, "归集成功", null);
	}

	// ---------------------------------------------------------------- revenue types and stores

	/** AUTH + depId, isDefault: "1" the store's chosen types, "0" all types with is_default set for the chosen. */
	private Object depTypeList(Request r) {
		account(r);
		List<String> chosen = chosenTypes(r.get("depId"));
		List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
		for (JsonElement e : list("revenue_types")) {
			JsonObject type = e.getAsJsonObject();
			boolean isDefault = chosen.contains(str(type, "code"));
			if (isDefault || !"1".equals(r.get("isDefault"))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("code", str(type, "code"));
				item.put("name", str(type, "name"));
				item.put("is_default", isDefault);
				types.add(item);
			}
		}
		return Backend.ok(types);
	}

	/** AUTH + depId, otCodes ("c1,c2,"): the store's chosen types become those. */
	private Object setDefault(Request r) {
		account(r);
		if (find(list("departments"), "dept_id", r.get("depId")) == null)
			return Backend.reply(1, "门店不存在", null);
		JsonArray codes = new JsonArray();
		for (String code : (r.get("otCodes") == null ? "" : r.get("otCodes")).split(",")) {
			if (code.isEmpty())
				continue;
			if (find(list("revenue_types"), "code", code) == null)
				return Backend.reply(1, "营收类型不存在", null);
			if (!codes.contains(Backend.json(code)))
				codes.add(code);
		}
		JsonObject defaults = find(list("revenue_defaults"), "dept_id", r.get("depId"));
		if (defaults == null) {
			defaults = new JsonObject();
			defaults.addProperty("dept_id", r.get("depId"));
			list("revenue_defaults").add(defaults);
		}
		defaults.add("codes", codes);
		return Backend.reply(0, "设置成功", null);
	}

	/** AUTH + empId: the stores of the employee's company. */
	private Object departmentDetail(Request r) {
		account(r);
		List<Map<String, Object>> stores = new ArrayList<Map<String, Object>>();
		for (JsonObject dept : stores(str(employee(r.get("empId")), "comp_id")))
			stores.add(store(dept));
		return Backend.ok(stores);
	}

	// ---------------------------------------------------------------- helpers

	/** All reports, the latest day first. */
	private List<JsonObject> reports() {
		List<JsonObject> reports = new ArrayList<JsonObject>();
		for (JsonElement e : list("revenue_reports"))
			reports.add(e.getAsJsonObject());
		Collections.sort(reports, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int byDate = str(b, "busDate").compareTo(str(a, "busDate"));
				return byDate != 0 ? byDate : Long.valueOf(str(b, "busId")).compareTo(Long.valueOf(str(a, "busId")));
			}
		});
		return reports;
	}

	/** The report with that busId; refuses when unknown. */
	private JsonObject report(String busId) {
		JsonObject report = find(list("revenue_reports"), "busId", busId);
		if (report == null)
			throw new Refusal(Backend.reply(1, "营业单不存在", null));
		return report;
	}

	/** Reports as the lists' Orders rows. */
	private List<Map<String, Object>> orders(List<JsonObject> reports) {
		List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
		for (JsonObject report : reports) {
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("busId", str(report, "busId"));
			order.put("busDate", str(report, "busDate"));
			order.put("busSummoney", report.get("busSummoney").getAsLong());
			order.put("paymoney", report.get("payMoney").getAsLong());
			order.put("busType", report.get("busType").getAsLong());
			order.put("busStatus", report.get("busStatus").getAsLong());
			order.put("acceptStatus", 0);
			order.put("acceptNote", str(report, "acceptNote"));
			order.put("submitTime", text(report, "submitTime"));
			order.put("depName", str(find(list("departments"), "dept_id", str(report, "depId")), "dept_name"));
			orders.add(order);
		}
		return orders;
	}

	/** The company's stores (departments with a store number). */
	private List<JsonObject> stores(String compId) {
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (JsonElement e : list("departments")) {
			JsonObject dept = e.getAsJsonObject();
			if (str(dept, "comp_id").equals(compId) && !str(dept, "dep_num").isEmpty())
				stores.add(dept);
		}
		return stores;
	}

	private static Map<String, Object> store(JsonObject dept) {
		Map<String, Object> store = new LinkedHashMap<String, Object>();
		store.put("depId", str(dept, "dept_id"));
		store.put("depName", str(dept, "dept_name"));
		store.put("depCode", str(dept, "dep_num"));
		return store;
	}

	private List<String> chosenTypes(String deptId) {
		List<String> codes = new ArrayList<String>();
		JsonObject defaults = find(list("revenue_defaults"), "dept_id", deptId);
		if (defaults != null) {
			for (JsonElement code : defaults.getAsJsonArray("codes"))
				codes.add(code.getAsString());
		}
		return codes;
	}

	private static String state(JsonObject report) {
		String[] states = { "未归集", "归集成功", "准备归集", "归集失败", "归集中" };
		return (report.get("busType").getAsLong() == 1 ? "" : "补缴") + states[report.get("busStatus").getAsInt()];
	}

	/** Page number (from 1) of the list, size rows a page. */
	private static List<JsonObject> page(List<JsonObject> rows, String pageNumber, int size) {
		int from = (Integer.parseInt(pageNumber) - 1) * size;
		return from >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** A day as "2016-3-5" or "2016-03-05"; null when it is no date. */
	private static Date date(String text) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
		format.setLenient(false);
		try {
			return format.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** Yuan as typed ("123.4") in cents; an empty amount is 0. */
	private static long cents(String yuan) {
		try {
			return yuan.trim().isEmpty() ? 0 : new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
		} catch (ArithmeticException e) {
			throw new Refusal(Backend.reply(1, "金额格式不正确", null));
		} catch (NumberFormatException e) {
			throw new Refusal(Backend.reply(1, "金额格式不正确", null));
		}
	}

	private static String blankAsNull(String text) {
		return text.isEmpty() ? null : text;
	}

	/** A field as text; null when the object or the field is absent. */
	private static String text(JsonObject o, String field) {
		return o == null || !o.has(field) ? null : str(o, field);
	}
}
