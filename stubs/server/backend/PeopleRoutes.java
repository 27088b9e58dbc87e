// Stand-in for the app's backend, people area: the company's posts, employees and their entry
// applications, and work logs per employee and day, kept in the data seeded from
// stubs/backend-data.json ("posts", "employees", "employee_applies", "work_logs").
// All paths are /demo-app/app/... (post1). Contacts (getCommunicate) are in Routes.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend.Request;

class PeopleRoutes extends Routes {

	/** The application's picture fields, sent as files under the same names. */
	private static final String[] PICTURES = { "idCardFaImg", "idCardOppImg", "eduImg", "entryInfoImg",
			"contractFirstImg", "contractLastImg" };
	/** The application's text fields, sent and answered under the same names. */
	private static final String[] FIELDS = { "empName", "idCard", "empPhone", "homeAddress", "urgentLinkName",
			"urgentLinkPhone", "empWorktime", "postId", "empSex", "salaryType", "salary" };

	PeopleRoutes(Backend backend) {
		super(backend);
	}

	@Override
	void install() {
		on("/demo-app/app/org/employees/list", new Call() {
			Object answer(Request r) {
				return employeesList(r);
			}
		});
		on("/demo-app/app/org/employees/getEmployeesApply", new Call() {
			Object answer(Request r) {
				account(r);
				return Backend.ok(applyInfo(application(r.get("eaId"))));
			}
		});
		on("/demo-app/app/org/employees/saveEmployeesApply", new Call() {
			Object answer(Request r) {
				return saveApply(r, null);
			}
		});
		on("/demo-app/app/org/employees/updateEmployeesApply", new Call() {
			Object answer(Request r) {
				return saveApply(r, application(r.get("eaId")));
			}
		});
		on("/demo-app/app/org/employees/getEmployees", new Call() {
			Object answer(Request r) {
				return getEmployees(r);
			}
		});
		on("/demo-app/app/org/employees/updateEmployees", new Call() {
			Object answer(Request r) {
				return updateEmployees(r);
			}
		});
		on("/demo-app/app/org/post/query", new Call() {
			Object answer(Request r) {
				account(r);
				List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
				for (JsonElement e : list("posts")) {
					JsonObject post = e.getAsJsonObject();
					if (str(post, "dept_id").equals(r.get("depId")))
						posts.add(map("postId", str(post, "post_id"), "postName", str(post, "post_name")));
				}
				return Backend.ok(posts);
			}
		});
		on("/demo-app/app/atte/atteWorkLog/list", new Call() {
			Object answer(Request r) {
				return workLogMonth(r);
			}
		});
		on("/demo-app/app/atte/atteWorkLog/dayWorkLogCalendar", new Call() {
			Object answer(Request r) {
				return workLogDay(r);
			}
		});
		on("/demo-app/app/atte/atteWorkLog/save", new Call() {
			Object answer(Request r) {
				return saveWorkLog(r, null);
			}
		});
		on("/demo-app/app/atte/atteWorkLog/update", new Call() {
			Object answer(Request r) {
				return saveWorkLog(r, find(list("work_logs"), "logId", r.get("logId")));
			}
		});
		on("/demo-app/app/atte/atteWorkLog/getAtteAddress", new Call() {
			Object answer(Request r) {
				return atteAddress(r);
			}
		});
	}

	// ---------------------------------------------------------------- employees

	/** POST AUTH + depId, applyEmpId. data = the store's on-job staff and its entry applications. */
	private Object employeesList(Request r) {
		right(account(r), "org:empApply:view", "无查看权限");
		List<Map<String, Object>> onJob = new ArrayList<Map<String, Object>>();
		for (JsonElement e : list("employees")) {
			JsonObject emp = e.getAsJsonObject();
			if (str(emp, "dept_id").equals(r.get("depId")) && !"0".equals(str(emp, "emp_state")))
				onJob.add(map("empId", str(emp, "emp_id"), "eaId", "", "empName", str(emp, "username"),
						"applyStatus", "在职"));
		}
		List<Map<String, Object>> applies = new ArrayList<Map<String, Object>>();
		for (JsonElement e : list("employee_applies")) {
			JsonObject apply = e.getAsJsonObject();
			if (str(apply, "depId").equals(r.get("depId")))
				applies.add(map("empId", "", "eaId", str(apply, "eaId"), "empName", str(apply, "empName"),
						"applyStatus", str(apply, "applyStatus")));
		}
		return Backend.ok(map("employeesList", onJob, "employeesApplyList", applies));
	}

	/** An application as HttpResultEmployeeInfo. */
	private Map<String, Object> applyInfo(JsonObject apply) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		for (String field : FIELDS)
			info.put(field, str(apply, field));
		for (String picture : PICTURES)
			info.put(picture, str(apply, picture));
		JsonObject post = find(list("posts"), "post_id", str(apply, "postId"));
		JsonObject dept = find(list("departments"), "dept_id", str(apply, "depId"));
		info.put("eaId", str(apply, "eaId"));
		info.put("depId", str(apply, "depId"));
		info.put("dep_name", dept == null ? "" : str(dept, "dept_name"));
		info.put("post", map("postName", post == null ? "" : str(post, "post_name")));
		info.put("empSex", map("desc", "2".equals(str(apply, "empSex")) ? "女" : "男"));
		info.put("salaryType", map("desc", "1".equals(str(apply, "salaryType")) ? "时薪" : "月薪"));
		info.put("applyStatus", map("desc", str(apply, "applyStatus")));
		return info;
	}

	/**
	 * POST AUTH + applyEmpId, depId, the fields and the pictures as files. A new application waits for
	 * approval; a refused one, changed, waits again. A picture not sent stays as it was.
	 */
	private Object saveApply(Request r, JsonObject apply) {
		JsonObject emp = account(r);
		right(emp, apply == null ? "org:empApply:add" : "org:empApply:edit", apply == null ? "无添加权限" : "无修改权限");
		if (apply != null && !"审批拒绝".equals(str(apply, "applyStatus")))
			return Backend.reply(1, "只能修改审批拒绝的申请", null);
		String depId = apply == null ? r.get("depId") : str(apply, "depId");
		JsonObject post = find(list("posts"), "post_id", r.get("postId"));
		if (post == null || !str(post, "dept_id").equals(depId))
			return Backend.reply(1, "岗位不存在", null);
		for (String field : new String[] { "empName", "idCard", "empPhone", "empWorktime", "salary" }) {
			if (r.get(field) == null || r.get(field).trim().isEmpty())
				return Backend.reply(1, "请填写完整的员工资料", null);
		}
		if (apply == null) {
			apply = new JsonObject();
			apply.addProperty("eaId", String.valueOf(500 + list("employee_applies").size() + 1));
			apply.addProperty("depId", depId);
			apply.addProperty("applyEmpId", str(emp, "emp_id"));
			list("employee_applies").add(apply);
		}
		apply.addProperty("applyStatus", "待审批");
		for (String field : FIELDS)
			apply.addProperty(field, r.get(field) == null ? "" : r.get(field));
		for (String picture : PICTURES) {
			if (r.files.containsKey(picture))
				apply.addProperty(picture, image(r.files.get(picture)));
		}
		return Backend.ok(null);
	}

	/** POST AUTH + applyEmpId, empId. data = HttpResultEmployeeJobInfo: the company's stores and the employee. */
	private Object getEmployees(Request r) {
		JsonObject me = account(r);
		JsonObject emp = employee(r.get("empId"));
		List<Map<String, Object>> depts = new ArrayList<Map<String, Object>>();
		for (JsonElement e : list("departments")) {
			JsonObject dept = e.getAsJsonObject();
			if (str(dept, "comp_id").equals(str(me, "comp_id")))
				depts.add(map("depId", str(dept, "dept_id"), "depName", str(dept, "dept_name")));
		}
		JsonObject dept = find(list("departments"), "dept_id", str(emp, "dept_id"));
		JsonObject post = post(emp);
		Map<String, Object> info = map("empId", str(emp, "emp_id"), "empName", str(emp, "username"),
				"empPhone", str(emp, "useraccount"), "empWorktime", str(emp, "emp_worktime"),
				"depId", str(emp, "dept_id"), "depName", dept == null ? "" : str(dept, "dept_name"),
				"postId", post == null ? "" : str(post, "post_id"), "postName", str(emp, "post_name"),
				"empState", map("desc", "0".equals(str(emp, "emp_state")) ? "离职" : "在职"));
		return Backend.ok(map("depList", depts, "employees", info));
	}

	/** The post the employee holds: the one of that name in the employee's store. */
	private JsonObject post(JsonObject emp) {
		for (JsonElement e : list("posts")) {
			JsonObject post = e.getAsJsonObject();
			if (str(post, "dept_id").equals(str(emp, "dept_id")) && str(post, "post_name").equals(str(emp, "post_name")))
				return post;
		}
		return null;
	}

	/** POST AUTH + applyEmpId, empId, depId, postId, empState (1 on job, 0 left): moves or releases the employee. */
	private Object updateEmployees(Request r) {
		right(account(r), "org:empApply:edit", "无修改权限");
		JsonObject emp = employee(r.get("empId"));
		JsonObject post = find(list("posts"), "post_id", r.get("postId"));
		if (post == null || !str(post, "dept_id").equals(r.get("depId")))
			return Backend.reply(1, "岗位不存在", null);
		emp.addProperty("dept_id", r.get("depId"));
		emp.addProperty("post_name", str(post, "post_name"));
		emp.addProperty("emp_state", "0".equals(r.get("empState")) ? "0" : "1");
		return Backend.ok(null);
	}

	/** The application with that eaId; refuses when unknown. */
	private JsonObject application(String eaId) {
		JsonObject apply = find(list("employee_applies"), "eaId", eaId);
		if (apply == null)
			throw new Refusal(Backend.reply(1, "申请不存在", null));
		return apply;
	}

	private static void right(JsonObject emp, String right, String refusal) {
		for (JsonElement e : emp.getAsJsonArray("rights")) {
			if (e.getAsString().equals(right))
				return;
		}
		throw new Refusal(Backend.reply(1, refusal, null));
	}

	// ---------------------------------------------------------------- work logs

	/** POST AUTH + date (yyyy-MM), empId. data = the month's days that have logs, as HttpResultWorkLogState. */
	private Object workLogMonth(Request r) {
		account(r);
		List<String> days = new ArrayList<String>();
		for (JsonObject log : logs(employee(r.get("empId")))) {
			String day = str(log, "logDate");
			if (r.get("date") != null && day.startsWith(r.get("date") + "-") && !days.contains(day))
				days.add(day);
		}
		List<Map<String, Object>> states = new ArrayList<Map<String, Object>>();
		for (String day : days)
			states.add(map("date", day, "state", "已排"));
		return Backend.ok(states);
	}

	/** POST AUTH + day (yyyy-MM-dd), empId. data = that day's logs, as HttpResultWorkLogDetail. */
	private Object workLogDay(Request r) {
		account(r);
		List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>();
		for (JsonObject log : logs(employee(r.get("empId")))) {
			if (str(log, "logDate").equals(r.get("day")))
				logs.add(map("logId", str(log, "logId"), "date", str(log, "date"), "logNote", str(log, "logNote"),
						"logAddress", str(log, "logAddress"), "picturesId", str(log, "picturesId")));
		}
		return Backend.ok(logs);
	}

	private List<JsonObject> logs(JsonObject emp) {
		List<JsonObject> logs = new ArrayList<JsonObject>();
		for (JsonElement e : list("work_logs")) {
			if (str(e.getAsJsonObject(), "empId").equals(str(emp, "emp_id")))
				logs.add(e.getAsJsonObject());
		}
		return logs;
	}

	/**
	 * POST AUTH + empId, logDate, logNote, longitude?, latitude?, logAddress?, img1 (file)?; update adds
	 * logId. What is not sent stays as it was; date is when the log was written.
	 */
	private Object saveWorkLog(Request r, JsonObject log) {
		account(r);
		JsonObject emp = employee(r.get("empId"));
		if (r.get("logId") != null && (log == null || !str(log, "empId").equals(str(emp, "emp_id"))))
			return Backend.reply(1, "日志不存在", null);
		if (r.get("logNote") == null || r.get("logNote").trim().isEmpty())
			return Backend.reply(1, "请填写工作日志", null);
		if (log == null) {
			log = new JsonObject();
			log.addProperty("logId", String.valueOf(700 + list("work_logs").size() + 1));
			log.addProperty("empId", str(emp, "emp_id"));
			log.addProperty("logDate", r.get("logDate"));
			log.addProperty("picturesId", "");
			log.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
			list("work_logs").add(log);
		}
		log.addProperty("logNote", r.get("logNote"));
		for (String field : new String[] { "logAddress", "longitude", "latitude" }) {
			if (r.get(field) != null)
				log.addProperty(field, r.get(field));
		}
		if (r.files.containsKey("img1"))
			log.addProperty("picturesId", image(r.files.get("img1")));
		return Backend.ok(null);
	}

	/**
	 * POST AUTH + empId, longitude, latitude. data.addrName = the nearest of the employee's attendance
	 * points within the employee's distance, or "" (the app then keeps the geocoded address).
	 */
	private Object atteAddress(Request r) {
		account(r);
		JsonObject emp = employee(r.get("empId"));
		double lat = Double.parseDouble(r.get("latitude")), lng = Double.parseDouble(r.get("longitude"));
		String name = "";
		double nearest = str(emp, "distance").isEmpty() ? 500 : Double.parseDouble(str(emp, "distance"));
		for (JsonElement id : emp.getAsJsonArray("address_ids")) {
			JsonObject point = find(list("attendance_points"), "address_id", id.getAsString());
			double d = meters(lat, lng, Double.parseDouble(str(point, "latitude")),
					Double.parseDouble(str(point, "longitude")));
			if (d <= nearest) {
				nearest = d;
				name = str(point, "addr_name");
			}
		}
		return Backend.ok(map("addrName", name));
	}

	/** Great-circle distance in metres. */
	private static double meters(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** A reply object from name, value pairs. */
	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2)
			map.put((String) pairs[i], pairs[i + 1]);
		return map;
	}
}
