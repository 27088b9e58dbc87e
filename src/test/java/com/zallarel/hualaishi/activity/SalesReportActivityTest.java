/*
 * Robolectric tests of the sales report list after logging in as 13800000001: combo report paging,
 * the single-goods tab, the filter popup with its date-order check, a report's detail, and adding
 * a report. reports() reads ids from the list's adapter, so rows not yet laid out still count, and
 * pick() sets a filter date through the popup's DatePicker. A new report is found in
 * phone.backend's sales_scrap_reports by an id of at least 5001 and must then head the refreshed
 * list.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.bean.result.HttpResultScrapManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Sales reports: the combo and single-goods lists, the filter, a report's detail, adding one. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportActivityTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * The login comes before the activity is built, and settle lets the first page load before any
	 * view is read.
	 */
	private SalesReportActivity open() throws Exception {
		phone.login("13800000001", "123456");
		SalesReportActivity sales = Robolectric.buildActivity(SalesReportActivity.class).setup().get();
		phone.settle();
		return sales;
	}

	private void click(View view) throws Exception {
		view.performClick();
		phone.settle();
	}

	/** The report ids a list holds, laid out or not. */
	static List<String> reports(View list) {
		// Goes through the adapter, not child views; items of any type other than
		// HttpResultScrapManager are skipped.
		Adapter adapter = ((ListView) list).getAdapter();
		List<String> reports = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof HttpResultScrapManager)
				reports.add(((HttpResultScrapManager) adapter.getItem(i)).getUseinfoId());
		}
		return reports;
	}

	/** Sets a date of the filter popup through its picker. */
	static void pick(View popup, int icon, int year, int month, int day) {
		popup.findViewById(icon).performClick();
		((DatePicker) popup.findViewById(R.id.datePicker_undering)).updateDate(year, month - 1, day);
		popup.findViewById(R.id.btn_date_ok).performClick();
	}

	@Test
	public void combosAndSingleGoodsPageByTen() throws Exception {
		SalesReportActivity sales = open();
		View list = sales.findViewById(R.id.listview);
		// The first page holds ten combo reports, newest id first.
		assertEquals("[4011, 4010, 4009, 4008, 4007, 4006, 4005, 4004, 4003, 4002]", reports(list).toString());
		// 31 portions and 8 buckets add up to the total of 39 goods.
		assertEquals("[上报时间2016-03-11, 状态：待审核, 鸡腿堡套餐(31份)、全家桶(8桶), 总计：39件商品, 查看详情]",
				Phone.texts(Phone.row(list, "上报时间2016-03-11")).toString());
		assertTrue(Phone.texts(Phone.row(list, "上报时间2016-03-09")).contains("状态：未通过"));
		// The next page adds the last combo report, 4001, making eleven.
		sales.onLoadMore();
		phone.settle();
		assertEquals(11, reports(list).size());
		assertEquals("4001", reports(list).get(10));
		// The single-goods tab replaces the list with its own reports.
		click(sales.findViewById(R.id.scrap_singer_tv));
		assertEquals("[4022, 4021]", reports(list).toString());
	}

	@Test
	public void filterByTypeStateAndDates() throws Exception {
		SalesReportActivity sales = open();
		click(sales.findViewById(R.id.tv_look));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.scrap_screen_single).performClick();
		popup.findViewById(R.id.scrap_status_sh).performClick();
		// A start of 11 March after an end of 1 March is refused with a toast.
		pick(popup, R.id.scrap_screen_starttime_img, 2016, 3, 11);
		pick(popup, R.id.scrap_screen_endtime_img, 2016, 3, 1);
		click(popup.findViewById(R.id.scrap_screen_ok));
		assertTrue(ShadowToast.showedToast("开始时间不能大于结束时间！请重新选择"));
		pick(popup, R.id.scrap_screen_starttime_img, 2016, 3, 1);
		pick(popup, R.id.scrap_screen_endtime_img, 2016, 3, 10);
		click(popup.findViewById(R.id.scrap_screen_ok));
		// Single goods, pending review, from 1 to 10 March leaves only 4021.
		assertEquals("[4021]", reports(sales.findViewById(R.id.listview)).toString());
	}

	@Test
	public void reportDetailShowsItsGoods() throws Exception {
		SalesReportActivity sales = open();
		click(Phone.row(sales.findViewById(R.id.listview), "上报时间2016-03-09").findViewById(R.id.goods_look));
		SalesReportDetailActivity detail = phone.next(SalesReportDetailActivity.class);
		assertEquals("[返回, 详情, 上报时间2016-03-09, 状态：未通过, 鸡腿堡套餐, 全家桶]",
				Phone.texts(detail.getWindow().getDecorView()).toString());
	}

	@Test
	public void addReportSendsTheChosenQuantities() throws Exception {
		SalesReportActivity sales = open();
		click(sales.findViewById(R.id.scrap_add));
		SalesAddReportActivity add = phone.next(SalesAddReportActivity.class);
		click(add.findViewById(R.id.tv_look));
		click(phone.next(SalesAddReportSubmitActivity.class).findViewById(R.id.add_report_submit));
		// Submitting before any goods is picked is refused.
		assertTrue(ShadowToast.showedToast("请最少选择一件商品再提交！"));

		View goods = add.findViewById(R.id.scrap_report_listview);
		// Two taps on 鸡腿堡套餐 and one on 全家桶 give the quantities 2 and 1 seen in lines.
		click(Phone.row(goods, "鸡腿堡套餐").findViewById(R.id.report_add_img));
		click(Phone.row(goods, "鸡腿堡套餐").findViewById(R.id.report_add_img));
		click(Phone.row(goods, "全家桶").findViewById(R.id.report_add_img));
		click(add.findViewById(R.id.tv_look));
		SalesAddReportSubmitActivity submit = phone.next(SalesAddReportSubmitActivity.class);
		assertTrue(Phone.texts(submit.findViewById(R.id.scrap_detail_listview)).contains("单位:桶"));
		click(submit.findViewById(R.id.add_report_submit));
		assertTrue(submit.isFinishing());
		assertTrue(ShadowToast.showedToast("上报成功"));
		JsonObject stored = null;
		// New reports get ids from 5001, and the loop keeps the last such entry.
		for (JsonElement e : phone.backend.list("sales_scrap_reports")) {
			if (e.getAsJsonObject().get("useinfoId").getAsLong() >= 5001)
				stored = e.getAsJsonObject();
		}
		// usetype is printed as a JSON element, not read as a string, and shows as the number 1.
		assertEquals("combo 1 2 1001 11", stored.get("kind").getAsString() + " " + stored.get("usetype") + " "
				+ stored.get("state").getAsString() + " " + stored.get("emp_id").getAsString() + " " + stored.get("dept_id").getAsString());
		assertEquals("[{\"id\":\"c1\",\"num\":2,\"note\":\"\"},{\"id\":\"c2\",\"num\":1,\"note\":\"\"}]", stored.get("lines").toString());
		// After a refresh the new report is first in the list.
		sales.onRefresh();
		phone.settle();
		assertEquals(stored.get("useinfoId").getAsString(), reports(sales.findViewById(R.id.listview)).get(0));
	}
}
