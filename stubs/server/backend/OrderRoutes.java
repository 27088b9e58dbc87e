// Stand-in for the app's backend, ordering area: the goods catalogue, the store's orders with their
// lines and states (submit, list, details, receiving, an automatic proposal) and the store's stock,
// on the data of stubs/backend-data.json (order_goods_types, order_goods, store_orders, store_stock).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend.Request;

class OrderRoutes extends Routes {

	OrderRoutes(Backend backend) {
		super(backend);
	}

	@Override
	void install() {
		on("/demo/app/appOrder/getMaterGoodType", new Call() {
			Object answer(Request r) {
				account(r);
				return Backend.ok(list("order_goods_types"));
			}
		});
		on("/demo/app/appOrder/getMaterGoodList", new Call() {
			Object answer(Request r) {
				return goodsList(r);
			}
		});
		on("/demo/app/appOrder/orderReport", new Call() {
			Object answer(Request r) {
				return orderReport(r);
			}
		});
		on("/demo/app/appOrder/orderList", new Call() {
			Object answer(Request r) {
				return orderList(r);
			}
		});
		on("/demo/app/appOrder/getOrderDetail", new Call() {
			Object answer(Request r) {
				return orderDetail(r);
			}
		});
		on("/demo/app/appOrder/orderAcceptance", new Call() {
			Object answer(Request r) {
				return orderAcceptance(r);
			}
		});
		on("/demo/app/appOrder/getOrder4Auto", new Call() {
			Object answer(Request r) {
				return order4Auto(r);
			}
		});
		on("/demo/app/appOrder/getStockList", new Call() {
			Object answer(Request r) {
				return stockList(r);
			}
		});
	}

	/** POST AUTH + mgTypeid. data = the goods of that sub-type, each with pictures.path. */
	private Object goodsList(Request r) {
		account(r);
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonElement e : list("order_goods")) {
			JsonObject item = e.getAsJsonObject();
			if (str(item, "mgTypeid").equals(r.get("mgTypeid"))) {
				JsonObject row = item.deepCopy();
				JsonObject pictures = new JsonObject();
				pictures.addProperty("path", str(item, "mgFile"));
				row.add("pictures", pictures);
				goods.add(row);
			}
		}
		return Backend.ok(goods);
	}

	/**
	 * POST AUTH + comp_id, dept_id, order_report (emp id), order_note, materdata "mgId-qty-unit:...".
	 * Stores a new order waiting for delivery (state 1); data = {sid: its order number}.
	 */
	private Object orderReport(Request r) {
		account(r);
		JsonArray lines = new JsonArray();
		for (String[] item : materdata(r.get("materdata"))) {
			if (goods(item[0]) == null || amount(item[1]) <= 0)
				return Backend.reply(1, "商品或数量有误", null);
			JsonObject line = new JsonObject();
			line.addProperty("mgId", Long.parseLong(item[0]));
			line.addProperty("orderNum", amount(item[1]));
			line.addProperty("sendNum", 0);
			lines.add(line);
		}
		if (lines.size() == 0)
			return Backend.reply(1, "请选择商品", null);
		JsonArray orders = list("store_orders");
		long id = 3001;
		for (JsonElement e : orders)
			id = Math.max(id, e.getAsJsonObject().get("order_id").getAsLong() + 1);
		Date now = new Date();
		JsonObject order = new JsonObject();
		order.addProperty("order_id", String.valueOf(id));
		order.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + id);
		order.addProperty("comp_id", r.get("comp_id"));
		order.addProperty("dept_id", r.get("dept_id"));
		order.addProperty("order_report", r.get("order_report"));
		order.addProperty("order_note", r.get("order_note"));
		order.addProperty("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
		order.addProperty("order_state", "1");
		order.add("lines", lines);
		orders.add(order);
		Map<String, Object> sid = new LinkedHashMap<String, Object>();
		sid.put("sid", str(order, "order_sn"));
		return Backend.ok(sid);
	}

	/**
	 * POST AUTH + pageno, dept_id, comp_id, order_state ("" for all), userDateStart, userDateEnd
	 * (yyyy-MM-dd, "" for open). data = the store's orders, newest first, 20 a page.
	 */
	private Object orderList(Request r) {
		account(r);
		String start = r.get("userDateStart"), end = r.get("userDateEnd"), state = r.get("order_state");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : list("store_orders")) {
			JsonObject order = e.getAsJsonObject();
			String day = str(order, "order_time").substring(0, 10);
			if (str(order, "dept_id").equals(r.get("dept_id")) && str(order, "comp_id").equals(r.get("comp_id"))
					&& (empty(state) || state.equals(str(order, "order_state")))
					&& (empty(start) || day.compareTo(start) >= 0) && (empty(end) || day.compareTo(end) <= 0))
				found.add(order);
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return str(b, "order_time").compareTo(str(a, "order_time"));
			}
		});
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonObject order : page(found, r.get("pageno"), 20)) {
			long total = 0;
			for (JsonElement line : order.getAsJsonArray("lines"))
				total += line.getAsJsonObject().get("orderNum").getAsLong();
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (String field : new String[] { "order_id", "order_sn", "order_time", "order_state", "order_note" })
				row.put(field, str(order, field));
			row.put("orderNum", String.valueOf(total));
			JsonObject dept = find(list("departments"), "dept_id", str(order, "dept_id"));
			row.put("dept_name", dept == null ? "" : str(dept, "dept_name"));
			row.put("order_detail", new ArrayList<Object>());
			rows.add(row);
		}
		return Backend.ok(rows);
	}

	/** POST AUTH + orderId. data = the order's lines with the goods' name, unit and picture. */
	private Object orderDetail(Request r) {
		account(r);
		JsonObject order = order(r.get("orderId"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonElement e : order.getAsJsonArray("lines")) {
			JsonObject line = e.getAsJsonObject();
			JsonObject item = goods(str(line, "mgId"));
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("mgId", str(line, "mgId"));
			for (String field : new String[] { "mgName", "mgCode", "mgFile", "mgUnit" })
				row.put(field, str(item, field));
			row.put("mgFilePath", str(item, "mgFile"));
			row.put("orderNum", str(line, "orderNum"));
			row.put("sendNum", str(line, "sendNum"));
			row.put("resNum", line.has("resNum") ? str(line, "resNum") : null);
			rows.add(row);
		}
		return Backend.ok(rows);
	}

	/**
	 * POST AUTH + order_id, order_acceptor (emp id), materdata "mgId-received-unit:...". Only an
	 * order waiting for receipt (state 2) is received: its lines get the counts, its state becomes 3.
	 */
	private Object orderAcceptance(Request r) {
		account(r);
		JsonObject order = order(r.get("order_id"));
		if (!"2".equals(str(order, "order_state")))
			return Backend.reply(1, "该订单不是待收货状态", null);
		List<String[]> items = materdata(r.get("materdata"));
		for (String[] item : items) {
			if (line(order, item[0]) == null || amount(item[1]) < 0)
				return Backend.reply(1, "收货商品或数量有误", null);
		}
		for (String[] item : items)
			line(order, item[0]).addProperty("resNum", amount(item[1]));
		order.addProperty("order_state", "3");
		order.addProperty("order_acceptor", r.get("order_acceptor"));
		return Backend.ok(null);
	}

	/**
	 * POST AUTH + userDateStart, userDateEnd (yyyy-M-d), deptId, multiple. Proposes each goods that
	 * the store ordered in those days (cancelled orders aside): its average quantity per order times
	 * the multiple, rounded up. Refused without a valid range or without orders in it.
	 */
	private Object order4Auto(Request r) {
		account(r);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
		format.setLenient(false);
		String start, end;
		try {
			start = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(format.parse(r.get("userDateStart")));
			end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(format.parse(r.get("userDateEnd")));
		} catch (ParseException e) {
			return Backend.reply(1, "请选择开始和结束日期", null);
		} catch (NullPointerException e) {
			return Backend.reply(1, "请选择开始和结束日期", null);
		}
		if (end.compareTo(start) < 0)
			return Backend.reply(1, "结束日期不能早于开始日期", null);
		double multiple;
		try {
			multiple = Double.parseDouble(r.get("multiple"));
		} catch (RuntimeException e) {
			return Backend.reply(1, "倍数有误", null);
		}
		int orders = 0;
		Map<String, Long> totals = new LinkedHashMap<String, Long>();
		for (JsonElement e : list("store_orders")) {
			JsonObject order = e.getAsJsonObject();
			String day = str(order, "order_time").substring(0, 10);
			if (!str(order, "dept_id").equals(r.get("deptId")) || "4".equals(str(order, "order_state"))
					|| day.compareTo(start) < 0 || day.compareTo(end) > 0)
				continue;
			orders++;
			for (JsonElement l : order.getAsJsonArray("lines")) {
				JsonObject line = l.getAsJsonObject();
				Long sum = totals.get(str(line, "mgId"));
				totals.put(str(line, "mgId"), (sum == null ? 0 : sum) + line.get("orderNum").getAsLong());
			}
		}
		if (orders == 0)
			return Backend.reply(1, "所选日期内没有订货记录", null);
		List<Map<String, Object>> proposal = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Long> total : totals.entrySet()) {
			JsonObject item = goods(total.getKey());
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("mgId", item.get("mgId").getAsLong());
			row.put("mgName", str(item, "mgName"));
			row.put("mgUnit", str(item, "mgUnit"));
			row.put("picturesPath", str(item, "mgFile"));
			row.put("orderNum", String.valueOf((long) Math.ceil(total.getValue() * multiple / orders - 1e-9)));
			proposal.add(row);
		}
		return Backend.ok(proposal);
	}

	/** POST AUTH + comp_id, dept_id, pageno. data = the store's stock, 10 a page. */
	private Object stockList(Request r) {
		account(r);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : list("store_stock")) {
			JsonObject row = e.getAsJsonObject();
			if (str(row, "dept_id").equals(r.get("dept_id")))
				rows.add(row);
		}
		return Backend.ok(page(rows, r.get("pageno"), 10));
	}

	/** Page pageno (1-based; a missing or bad one is 1) of size rows. */
	static <T> List<T> page(List<T> rows, String pageno, int size) {
		int n = Math.max(1, amount(pageno));
		int from = Math.min(rows.size(), (n - 1) * size);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** "mgId-qty-unit:..." as [mgId, qty, unit] items; the unit may hold further dashes. */
	private static List<String[]> materdata(String text) {
		List<String[]> items = new ArrayList<String[]>();
		for (String item : (text == null ? "" : text).split(":")) {
			String[] parts = item.split("-", 3);
			if (parts.length == 3)
				items.add(parts);
			else if (item.length() > 0)
				items.add(new String[] { item, "0", "" });
		}
		return items;
	}

	private JsonObject goods(String mgId) {
		return find(list("order_goods"), "mgId", mgId);
	}

	private JsonObject order(String orderId) {
		JsonObject order = find(list("store_orders"), "order_id", orderId);
		if (order == null)
			throw new Refusal(Backend.reply(1, "订单不存在", null));
		return order;
	}

	private static JsonObject line(JsonObject order, String mgId) {
		return find(order.getAsJsonArray("lines"), "mgId", mgId);
	}

	private static boolean empty(String text) {
		return text == null || text.length() == 0;
	}

	/** A whole number, or -1 when the text is none. */
	static int amount(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
