// Stand-in for the app's backend: the person area's endpoints (notices, the login password, salaries),
// doing the real work on the data seeded from stubs/backend-data.json ("notices", "salaries").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Request;

class PersonRoutes extends Routes {

	/** Notices on one page of the list. */
	static final int NOTICE_PAGE = 20;

	PersonRoutes(Backend backend) {
		super(backend);
	}

	@Override
	void install() {
		on("/demo/app/appNotice/noticeList", new Call() {
			Object answer(Request r) {
				return noticeList(r);
			}
		});
		on("/zallarel/app/appNotice/lookNotice", new Call() {
			Object answer(Request r) {
				return lookNotice(r);
			}
		});
		on("/demo-app/app/user/updatePassword", new Call() {
			Object answer(Request r) {
				return updatePassword(r);
			}
		});
		on("/demo/app/appSalary/salaryList", new Call() {
			Object answer(Request r) {
				return salaryList(r);
			}
		});
		on("/demo/app/appSalary/getSalaryDetails", new Call() {
			Object answer(Request r) {
				return salaryDetails(r);
			}
		});
	}

	// ---------------------------------------------------------------- notices

	/** POST AUTH + emp_id, pageno. data = one page of the company's notices, newest first, flag 1 when read. */
	private Object noticeList(Request r) {
		account(r);
		JsonObject emp = employee(r.get("emp_id"));
		List<JsonObject> notices = new ArrayList<JsonObject>();
		for (JsonElement e : list("notices")) {
			if (str(e.getAsJsonObject(), "comp_id").equals(str(emp, "comp_id")))
				notices.add(e.getAsJsonObject());
		}
		Collections.sort(notices, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int byTime = str(b, "notice_time").compareTo(str(a, "notice_time"));
				return byTime != 0 ? byTime : b.get("notice_id").getAsInt() - a.get("notice_id").getAsInt();
			}
		});
		int page = Integer.parseInt(r.get("pageno"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = (page - 1) * NOTICE_PAGE; i >= 0 && i < Math.min(notices.size(), page * NOTICE_PAGE); i++) {
			JsonObject notice = notices.get(i);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("notice_id", notice.get("notice_id").getAsLong());
			row.put("notice_title", str(notice, "notice_title"));
			row.put("flag", readBy(notice, str(emp, "emp_id")) ? 1 : 0);
			row.put("notice_time", str(notice, "notice_time"));
			rows.add(row);
		}
		return Backend.ok(rows);
	}

	/** GET emp_id, notice_id + AUTH in the query: the notice as an HTML page; it counts as read from then on. */
	private Object lookNotice(Request r) {
		JsonObject notice;
		try {
			account(r);
			JsonObject emp = employee(r.get("emp_id"));
			notice = find(list("notices"), "notice_id", r.get("notice_id"));
			if (notice == null || !str(notice, "comp_id").equals(str(emp, "comp_id")))
				return page("公告", "公告不存在");
			if (!readBy(notice, str(emp, "emp_id")))
				notice.getAsJsonArray("read_by").add(str(emp, "emp_id"));
		} catch (Refusal refusal) {
			return page("公告", "请重新登录");
		}
		return page(str(notice, "notice_title"), str(notice, "notice_time") + "</p><p>" + str(notice, "content"));
	}

	private static boolean readBy(JsonObject notice, String empId) {
		return notice.getAsJsonArray("read_by").contains(new JsonPrimitive(empId));
	}

	/** A plain HTML page with a heading and a paragraph. */
	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + body + "</p></body></html>";
	}

	// ---------------------------------------------------------------- login password

	/** POST AUTH + oldPassword, newPassword. The old one must match; the new one replaces it. */
	private Object updatePassword(Request r) {
		JsonObject emp = account(r);
		if (!str(emp, "password").equals(r.get("oldPassword")))
			return Backend.reply(1, "原密码错误", null);
		String password = r.get("newPassword");
		if (password == null || !password.matches("[a-zA-Z0-9]{6,16}"))
			return Backend.reply(1, "新密码为6-16位字母或数字", null);
		emp.addProperty("password", password);
		return Backend.reply(0, "密码修改成功，", null);
	}

	// ---------------------------------------------------------------- salaries

	/** POST AUTH + emp_id. data = the employee's months, newest first, each with its total and whether it was paid. */
	private Object salaryList(Request r) {
		account(r);
		JsonObject emp = employee(r.get("emp_id"));
		List<Map<String, Object>> months = new ArrayList<Map<String, Object>>();
		for (JsonElement e : list("salaries")) {
			JsonObject salary = e.getAsJsonObject();
			if (!str(salary, "emp_id").equals(str(emp, "emp_id")))
				continue;
			Map<String, Object> month = new LinkedHashMap<String, Object>();
			month.put("sSendyear", str(salary, "year"));
			month.put("sSendmonth", str(salary, "month"));
			month.put("sFacesalary", total(salary).toPlainString());
			month.put("sendtype", salary.get("sendtype").getAsLong());
			month.put("sId", str(salary, "sId"));
			months.add(month);
		}
		return Backend.ok(months);
	}

	/** POST AUTH + sId. data = the month's total ("实发工资") first, then its items; only the caller's own months. */
	private Object salaryDetails(Request r) {
		JsonObject emp = account(r);
		JsonObject salary = find(list("salaries"), "sId", r.get("sId"));
		if (salary == null || !str(salary, "emp_id").equals(str(emp, "emp_id")))
			return Backend.reply(1, "工资记录不存在", null);
		JsonArray items = new JsonArray();
		JsonObject headline = new JsonObject();
		headline.addProperty("name", "实发工资");
		headline.addProperty("value", total(salary).toPlainString());
		items.add(headline);
		items.addAll(salary.getAsJsonArray("items"));
		return Backend.ok(items);
	}

	/** The sum of a month's items (deductions are negative). */
	private static BigDecimal total(JsonObject salary) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonElement item : salary.getAsJsonArray("items"))
			total = total.add(new BigDecimal(str(item.getAsJsonObject(), "value")));
		return total;
	}
}
