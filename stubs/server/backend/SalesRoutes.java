// Stand-in for the app's backend, sales and scrap reports: the store's sellable goods, combos and
// materials (report_items), and its reports (sales_scrap_reports) with their lines, states and
// photos. usetype 1 is a sales report, 2 a scrap report; a report's kind is goods, combo or material.
// States: "0" rejected, "1" approved, "2" waiting for review. An uploaded photo is kept in memory and
// served at /app/uploadFiles/uploadImgs/<photopic>.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend.Request;
import backend.Backend.Route;

class SalesRoutes extends Routes {

	SalesRoutes(Backend backend) {
		super(backend);
	}

	@Override
	void install() {
		list("/demo/app/appOrder/orderSalesScrapGoodList", "goods");
		list("/demo/app/appOrder/orderSalesScrapComboList", "combo");
		list("/demo/app/appOrder/orderScrapMaterialList", "material");
		on("/demo/app/appOrder/doOrderSalesScrapSearch", new Call() {
			Object answer(Request r) {
				return reports(r, kind(r), usetype(r));
			}
		});
		items("/demo/app/appOrder/getOrderSalesScrapGoodAdd", "goods");
		items("/demo/app/appOrder/getOrderSalesScrapComboAdd", "combo");
		items("/demo/app/appOrder/getOrderSalesScrapMaterAdd", "material");
		on("/demo/app/appOrder/doOrderSalesScrapAdd", new Call() {
			Object answer(Request r) {
				return add(r);
			}
		});
	}

	/**
	 * POST AUTH + emp_id or empId, compId, depId (the material list sends neither: the employee's
	 * store), guUsetype / cuUsetype, pageno. data = the store's reports of that kind, newest first.
	 */
	private void list(String path, final String kind) {
		on(path, new Call() {
			Object answer(Request r) {
				int usetype = OrderRoutes.amount(r.get(kind.equals("combo") ? "cuUsetype" : "guUsetype"));
				return reports(r, kind, kind.equals("material") ? 2 : usetype);
			}
		});
	}

	/** POST AUTH + compId, depId, guUsetype, pageno. data = that kind's goods, 10 a page. */
	private void items(String path, final String kind) {
		on(path, new Call() {
			Object answer(Request r) {
				account(r);
				List<JsonElement> items = new ArrayList<JsonElement>();
				for (JsonElement item : data.getAsJsonObject("report_items").getAsJsonArray(kind))
					items.add(item);
				return Backend.ok(OrderRoutes.page(items, r.get("pageno"), 10));
			}
		});
	}

	/**
	 * The reports of kind and usetype of the store the call names, filtered by iscccept (0 waiting, 1
	 * approved, 2 rejected, else all) and startDate / endDate (yyyy-M-d, "" for open), 10 a page.
	 */
	private Object reports(Request r, String kind, int usetype) {
		account(r);
		String dept = r.get("depId");
		if (dept == null)
			dept = str(employee(r.get("empId") != null ? r.get("empId") : r.get("emp_id")), "dept_id");
		String start = day(r.get("startDate")), end = day(r.get("endDate"));
		String state = new String[] { "2", "1", "0" }[Math.max(0, Math.min(2, OrderRoutes.amount(r.get("iscccept"))))];
		boolean anyState = OrderRoutes.amount(r.get("iscccept")) < 0 || OrderRoutes.amount(r.get("iscccept")) > 2;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : list("sales_scrap_reports")) {
			JsonObject report = e.getAsJsonObject();
			String date = str(report, "date").substring(0, 10);
			if (kind.equals(str(report, "kind")) && usetype == report.get("usetype").getAsInt()
					&& dept.equals(str(report, "dept_id"))
					&& (r.get("compId") == null || r.get("compId").equals(str(report, "comp_id")))
					&& (anyState || state.equals(str(report, "state")))
					&& (start.isEmpty() || date.compareTo(start) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0))
				found.add(report);
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return str(b, "date").compareTo(str(a, "date"));
			}
		});
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonObject report : OrderRoutes.page(found, r.get("pageno"), 10)) {
			List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
			int total = 0;
			for (JsonElement l : report.getAsJsonArray("lines")) {
				JsonObject line = l.getAsJsonObject();
				JsonObject item = item(str(report, "kind"), str(line, "id"));
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", str(line, "id"));
				row.put("name", str(item, "name"));
				row.put("num", str(line, "num"));
				row.put("unit", str(item, "unit"));
				row.put("pic", str(item, "pic"));
				row.put("note", str(line, "note"));
				row.put("date", str(report, "date"));
				row.put("photopic", str(line, "photopic"));
				lines.add(row);
				total += line.get("num").getAsInt();
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("useinfoId", str(report, "useinfoId"));
			row.put("state", str(report, "state"));
			row.put("total", String.valueOf(total));
			row.put("listAppSalesScrapMessageSub", lines);
			rows.add(row);
		}
		return Backend.ok(rows);
	}

	/**
	 * POST AUTH + compId, depId, empId, guUsetype / cuUsetype (the one with a number names the kind
	 * and usetype; neither: materials, scrap), orgType, data = [{id, num, note, pic}] where pic is a
	 * "data:...;base64," photo. A new report waits for review; a scrap line needs its photo.
	 */
	private Object add(Request r) {
		account(r);
		String kind = kind(r);
		int usetype = usetype(r);
		JsonArray items;
		try {
			items = JsonParser.parseString(r.get("data")).getAsJsonArray();
		} catch (RuntimeException e) {
			return Backend.reply(1, "请选择商品", null);
		}
		if (items.size() == 0)
			return Backend.reply(1, "请选择商品", null);
		JsonArray reports = list("sales_scrap_reports");
		long id = 5001;
		for (JsonElement e : reports)
			id = Math.max(id, e.getAsJsonObject().get("useinfoId").getAsLong() + 1);
		JsonArray lines = new JsonArray();
		for (JsonElement e : items) {
			JsonObject sent = e.getAsJsonObject();
			String photo = str(sent, "pic").replaceFirst("^data:[^,]*,", "");
			if (item(kind, str(sent, "id")) == null || OrderRoutes.amount(str(sent, "num")) <= 0)
				return Backend.reply(1, "商品或数量有误", null);
			if (usetype == 2 && (photo.isEmpty() || photo.equals("null")))
				return Backend.reply(1, "请拍照", null);
			JsonObject line = new JsonObject();
			line.addProperty("id", str(sent, "id"));
			line.addProperty("num", OrderRoutes.amount(str(sent, "num")));
			line.addProperty("note", str(sent, "note"));
			if (usetype == 2)
				line.addProperty("photopic", photo(id + "_" + str(sent, "id"), photo));
			lines.add(line);
		}
		JsonObject report = new JsonObject();
		report.addProperty("useinfoId", String.valueOf(id));
		report.addProperty("usetype", usetype);
		report.addProperty("kind", kind);
		report.addProperty("comp_id", r.get("compId"));
		report.addProperty("dept_id", r.get("depId"));
		report.addProperty("emp_id", r.get("empId"));
		report.addProperty("state", "2");
		report.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		report.add("lines", lines);
		reports.add(report);
		return Backend.reply(0, "上报成功", null);
	}

	/** Keeps a base64 photo and serves it at the uploads address; answers its file name. */
	private String photo(String name, String base64) {
		final byte[] bytes = Base64.getMimeDecoder().decode(base64);
		on("/app/uploadFiles/uploadImgs/scrap" + name + ".png", new Route() {
			public Object handle(Request request) {
				return bytes;
			}
		});
		return "scrap" + name + ".png";
	}

	private static String kind(Request r) {
		return OrderRoutes.amount(r.get("guUsetype")) > 0 ? "goods"
				: OrderRoutes.amount(r.get("cuUsetype")) > 0 ? "combo" : "material";
	}

	private static int usetype(Request r) {
		int gu = OrderRoutes.amount(r.get("guUsetype")), cu = OrderRoutes.amount(r.get("cuUsetype"));
		return gu > 0 ? gu : cu > 0 ? cu : 2;
	}

	private JsonObject item(String kind, String id) {
		return find(data.getAsJsonObject("report_items").getAsJsonArray(kind), "id", id);
	}

	/** yyyy-M-d as yyyy-MM-dd; "" when empty or not a date. */
	private static String day(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(text));
		} catch (ParseException e) {
			return "";
		} catch (NullPointerException e) {
			return "";
		}
	}
}
