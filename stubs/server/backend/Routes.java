// Stand-in for the app's backend servers: the endpoints Backend serves, each doing the real work on the
// in-memory data seeded from stubs/backend-data.json. One method per endpoint, registered in install();
// each area's endpoints sit in a subclass of their own (XxxRoutes), with the helpers below.
// Own backend paths are /demo/app/... (post) and /demo-app/app/... (post1).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend.Request;
import backend.Backend.Route;

public class Routes {

	/** A reply that ends a call early (unknown account, bad signature...). */
	static final class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final Object reply;

		Refusal(Object reply) {
			this.reply = reply;
		}
	}

	/** A route that answers a Refusal's reply and handles one call at a time on the shared data. */
	abstract class Call implements Route {
		public Object handle(Request request) {
			synchronized (data) {
				try {
					return answer(request);
				} catch (Refusal refusal) {
					return refusal.reply;
				}
			}
		}

		abstract Object answer(Request request);
	}

	private static final AtomicInteger IMAGES = new AtomicInteger();
	final Backend backend;
	final JsonObject data;

	Routes(Backend backend) {
		this.backend = backend;
		this.data = backend.data;
	}

	public static void install(Backend backend) {
		new Routes(backend).install();
		new PeopleRoutes(backend).install();
		new AttendanceRoutes(backend).install();
		new PersonRoutes(backend).install();
		new MallRoutes(backend).install();
		new PayPlatformRoutes(backend).install();
		new OrderRoutes(backend).install();
		new SalesRoutes(backend).install();
		new RevenueRoutes(backend).install();
	}

	void install() {
		on("/example-app/app/mobile/checkVersion", new Call() {
			Object answer(Request r) {
				return checkVersion(r);
			}
		});
		on("/example-app/app/mobile/download", new Call() {
			Object answer(Request r) {
				return download(r);
			}
		});
		on("/demo/app/login", new Call() {
			Object answer(Request r) {
				return login(r);
			}
		});
		on("/demo/app/atteRecord/getTodayRecord", new Call() {
			Object answer(Request r) {
				return getTodayRecord(r);
			}
		});
		on("/demo/app/appCommunicate/getCommunicate", new Call() {
			Object answer(Request r) {
				return getCommunicate(r);
			}
		});
		on("/api/order.php", new Call() {
			Object answer(Request r) {
				return orderSite(r);
			}
		});
	}

	void on(String path, Route route) {
		backend.route(path, route);
	}

	// ---------------------------------------------------------------- app version

	/** GET type, clientVersion, timestr, imei, md5text=MD5(timestr+imei). ret 0 + data (a JSON string) when newer. */
	private Object checkVersion(Request r) {
		if (!md5(r.get("timestr") + r.get("imei")).equals(r.get("md5text")))
			return Backend.reply(1, "签名错误", null);
		JsonObject newest = data.getAsJsonObject("app_version");
		if (compareVersions(str(newest, "version"), r.get("clientVersion")) > 0)
			return Backend.reply(0, "发现新版本", newest.toString());
		return Backend.reply(1, "已是最新版本", null);
	}

	/** The package the version's url points at. */
	private Object download(Request r) {
		return "fivecourier-" + str(data.getAsJsonObject("app_version"), "version") + ".apk";
	}

	// ---------------------------------------------------------------- login

	/** POST timestr, imei, md5text, useraccount, password, mobile_type, cid?. data = HttpResultLogin. */
	private Object login(Request r) {
		String account = r.get("useraccount");
		checkSign(r, account);
		JsonObject emp = find(list("employees"), "useraccount", account);
		if (emp == null || !str(emp, "password").equals(r.get("password")))
			return Backend.reply(1, "账号或密码错误", null);
		if (r.get("cid") != null)
			emp.addProperty("cid", r.get("cid")); // 推送的终端id
		JsonObject dept = find(list("departments"), "dept_id", str(emp, "dept_id"));
		List<String> rights = new ArrayList<String>();
		for (JsonElement right : emp.getAsJsonArray("rights"))
			rights.add(right.getAsString());
		Map<String, Object> login = new LinkedHashMap<String, Object>();
		login.put("rights", rights);
		login.put("dep_num", dept == null ? "" : str(dept, "dep_num"));
		login.put("pay_bind_step", str(emp, "pay_bind_step"));
		login.put("user_pay_id", str(emp, "user_pay_id"));
		login.put("isleader", str(emp, "isleader"));
		login.put("distance", str(emp, "distance"));
		login.put("comp_id", str(emp, "comp_id"));
		login.put("dept_id", str(emp, "dept_id"));
		login.put("user_id", str(emp, "user_id"));
		login.put("emp_id", str(emp, "emp_id"));
		login.put("username", str(emp, "username"));
		return Backend.ok(login);
	}

	// ---------------------------------------------------------------- attendance

	/** POST AUTH + emp_id. data = HttpResultAtteInfos for today. */
	private Object getTodayRecord(Request r) {
		account(r);
		JsonObject emp = employee(r.get("emp_id"));
		String today = today();
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonElement e : list("attendance_records")) {
			JsonObject record = e.getAsJsonObject();
			if (str(record, "emp_id").equals(str(emp, "emp_id")) && today.equals(str(record, "record_date")))
				records.add(record);
		}
		List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
		for (JsonElement id : emp.getAsJsonArray("address_ids")) {
			JsonObject point = find(list("attendance_points"), "address_id", id.getAsString());
			boolean signedIn = false, signedOut = false;
			for (JsonObject record : records) {
				if (id.getAsString().equals(str(record, "addr_id"))) {
					signedIn |= "1".equals(str(record, "worktype"));
					signedOut |= "2".equals(str(record, "worktype"));
				}
			}
			Map<String, Object> status = new LinkedHashMap<String, Object>();
			status.put("address_id", point.get("address_id").getAsLong());
			status.put("start_status", !signedIn); // 今天在这个点还能签到
			status.put("end_status", !signedOut); // 今天在这个点还能签退
			status.put("latitude", str(point, "latitude"));
			status.put("longitude", str(point, "longitude"));
			status.put("addr_name", str(point, "addr_name"));
			points.add(status);
		}
		for (Map<String, Object> status : new ArrayList<Map<String, Object>>(points)) {
			// the point clocked at last today comes last: the app takes the last as the current point
			if (!records.isEmpty() && str(records.get(records.size() - 1), "addr_id").equals(status.get("address_id").toString()))
				points.add(points.remove(points.indexOf(status)));
		}
		Map<String, Object> infos = new LinkedHashMap<String, Object>();
		infos.put("addr_status_list", points);
		infos.put("record_group_list", recordGroups(records));
		return Backend.ok(infos);
	}

	/**
	 * A sign-in (worktype 1) opens a group at its point; a sign-out (worktype 2) closes the last open
	 * group of that point, or makes a group of its own.
	 */
	List<Map<String, Object>> recordGroups(List<JsonObject> records) {
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		for (JsonObject record : records) {
			String addrId = str(record, "addr_id");
			Map<String, Object> group = null;
			if ("2".equals(str(record, "worktype"))) {
				for (Map<String, Object> g : groups) {
					if (addrId.equals(g.get("addr_id")) && g.get("end_record") == null)
						group = g;
				}
			}
			if (group == null) {
				JsonObject point = find(list("attendance_points"), "address_id", addrId);
				group = new LinkedHashMap<String, Object>();
				group.put("group_id", str(record, "record_id"));
				group.put("addrname", point == null ? str(record, "atte_address") : str(point, "addr_name"));
				group.put("addr_id", addrId);
				group.put("latitude", point == null ? str(record, "latitude") : str(point, "latitude"));
				group.put("longitude", point == null ? str(record, "longitude") : str(point, "longitude"));
				group.put("statrt_record", null);
				group.put("end_record", null);
				groups.add(group);
			}
			group.put("1".equals(str(record, "worktype")) ? "statrt_record" : "end_record", record);
		}
		return groups;
	}

	// ---------------------------------------------------------------- contacts

	/** POST AUTH + comp_id, dep_id, emp_id. data = the company's departments, each with its staff. */
	private Object getCommunicate(Request r) {
		account(r);
		List<Map<String, Object>> depts = new ArrayList<Map<String, Object>>();
		for (JsonElement d : list("departments")) {
			JsonObject dept = d.getAsJsonObject();
			if (!str(dept, "comp_id").equals(r.get("comp_id")))
				continue;
			List<Map<String, Object>> staff = new ArrayList<Map<String, Object>>();
			for (JsonElement e : list("employees")) {
				JsonObject emp = e.getAsJsonObject();
				if (str(emp, "dept_id").equals(str(dept, "dept_id")))
					staff.add(contact(emp, dept));
			}
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("dept_name", str(dept, "dept_name"));
			item.put("appEmpCommunicate", staff);
			depts.add(item);
		}
		return Backend.ok(depts);
	}

	/** An employee as HttpResultEmpCommunicate. */
	Map<String, Object> contact(JsonObject emp, JsonObject dept) {
		Map<String, Object> contact = new LinkedHashMap<String, Object>();
		contact.put("emp_id", str(emp, "emp_id"));
		contact.put("emp_name", str(emp, "username"));
		contact.put("emp_phone", str(emp, "useraccount"));
		contact.put("emp_worktime", str(emp, "emp_worktime"));
		contact.put("post_name", str(emp, "post_name"));
		contact.put("dep_name", str(dept, "dept_name"));
		return contact;
	}

	// ---------------------------------------------------------------- orders site (orders.example)

	/** GET action=...: get_new (order_status, shop_code) answers the count as HttpHtmlBaseInfo. */
	private Object orderSite(Request r) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		if ("get_new".equals(r.get("action"))) {
			int count = 0;
			for (JsonElement e : list("mall_orders")) {
				JsonObject order = e.getAsJsonObject();
				if (str(order, "shop_code").equals(r.get("shop_code"))
						&& str(order, "order_status").equals(r.get("order_status")))
					count++;
			}
			reply.put("code", 0);
			reply.put("info", String.valueOf(count));
			reply.put("message", "");
		} else {
			reply.put("code", 1);
			reply.put("info", "");
			reply.put("message", "未知操作");
		}
		return reply;
	}

	// ---------------------------------------------------------------- helpers

	/** The employee whose useraccount the call carries, after checking md5text; refuses otherwise. */
	JsonObject account(Request r) {
		String account = r.get("useraccount");
		JsonObject emp = account == null ? null : find(list("employees"), "useraccount", account);
		if (emp == null)
			throw new Refusal(Backend.reply(1, "请重新登录", null));
		checkSign(r, account);
		return emp;
	}

	/** md5text must be MD5(account+imei+timestr). */
	static void checkSign(Request r, String account) {
		if (!md5(account + r.get("imei") + r.get("timestr")).equals(r.get("md5text")))
			throw new Refusal(Backend.reply(1, "签名错误", null));
	}

	/** The employee with that emp_id; refuses when unknown. */
	JsonObject employee(String empId) {
		JsonObject emp = find(list("employees"), "emp_id", empId);
		if (emp == null)
			throw new Refusal(Backend.reply(1, "员工不存在", null));
		return emp;
	}

	/** Keeps an uploaded picture and serves it at the URL returned, in the server's upload folder. */
	String image(final byte[] picture) {
		String path = "/app/uploadFiles/uploadImgs/upload" + IMAGES.incrementAndGet() + ".jpg";
		on(path, new Route() {
			public Object handle(Request request) {
				return picture;
			}
		});
		return "http://203.0.113.10:8081" + path;
	}

	JsonArray list(String name) {
		return backend.list(name);
	}

	/** The first object in list whose field, as text, equals value. */
	static JsonObject find(JsonArray list, String field, String value) {
		if (value == null)
			return null;
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			if (value.equals(str(o, field)))
				return o;
		}
		return null;
	}

	/** A field as text; "" when absent or null. */
	static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** Compares dotted version numbers part by part (1.10 > 1.9); a missing part counts as 0. */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? number(pa[i]) : 0;
			int y = i < pb.length ? number(pb[i]) : 0;
			if (x != y)
				return x < y ? -1 : 1;
		}
		return 0;
	}

	private static int number(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	/** Lower-case hex MD5 of the UTF-8 bytes, as the app's utils.MD5 makes it. */
	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
