/*
 * Tests the screen for adding a revenue report, reached from the 资金归集 tile's report list through
 * its tv_search button. Helpers from RevenueScreens open screens, type, click and read toasts,
 * while the backend's revenue_reports and revenue_defaults lists show what was sent. One test
 * fills and submits a report and finds it in the month's list. One checks the date, field and
 * photo rules, and one changes the configured payment types and sees the form follow.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FanctionRevenueAddReportAcitivityTest extends RevenueScreens {

	/**
	 * Kept so the first test can refresh the report list after the add screen has finished.
	 */
	private FanctionRevenueReportActivity reports;

	/**
	 * The list is opened first because the add screen is started from it.
	 */
	private ActivityController<FanctionRevenueAddReportAcitivity> addScreen() throws Exception {
		reports = tile("13800000001", "资金归集", FanctionRevenueReportActivity.class).get();
		click(reports, R.id.tv_search);
		return next(reports, FanctionRevenueAddReportAcitivity.class);
	}

	/** Picks the day (days from today) in the date dialog and presses OK. */
	private void pickDay(FanctionRevenueAddReportAcitivity add, int days) throws Exception {
		// et_report_riqi opens a dialog holding a DatePicker. Calendar.MONTH and DatePicker both
		// count months from 0, so the month is passed unchanged. A days value of 1 picks tomorrow
		// and -1 picks yesterday.
		click(add, R.id.et_report_riqi);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) dialog.findViewById(R.id.datePicker_undering)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.btn_date_ok).performClick();
		// Settled so the chosen date, or the refusal toast for a future day, is in place.
		phone.settle();
	}

	/**
	 * Fills the six summary fields. reportNeedsPastDayEveryFieldAndPhoto clears one of them to
	 * test the completeness check.
	 */
	private static void fill(FanctionRevenueAddReportAcitivity add) {
		View form = add.findViewById(R.id.ll_add_report1);
		type(form, R.id.et_report_money, "8800.5");
		type(form, R.id.et_report_danshu, "120");
		type(form, R.id.et_report_waimai, "1200");
		type(form, R.id.et_report_xianjin, "900");
		type(form, R.id.et_report_shijiao, "900");
		type(form, R.id.et_report_yingjiao, "950");
	}

	@Test
	public void addedReportShowsInTheMonthsList() throws Exception {
		FanctionRevenueAddReportAcitivity add = addScreen().get();
		pickDay(add, 0);
		Calendar today = Calendar.getInstance();
		// No zero padding is used. For example, month 3 and day 5 end the text as -3-5.
		String day = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
		assertEquals(day, text(add, R.id.et_report_riqi));
		fill(add);
		ViewGroup types = (ViewGroup) add.findViewById(R.id.lv_addreport);
		assertTrue(Phone.texts(types).toString(), Phone.texts(types).contains("微信支付") && Phone.texts(types).contains("支付宝"));
		// Only the first type row, WeChat, gets a count and a sum. The Alipay row is left empty.
		type(types.getChildAt(0), R.id.et_report_num, "30");
		type(types.getChildAt(0), R.id.et_money_num, "2500");
		click(add, R.id.iv_report_shangchuan);
		Phone.takePhoto(add, shadowOf(add).getNextStartedActivityForResult().intent);
		// Once a photo is set, the cancel icon shows.
		assertEquals(View.VISIBLE, add.findViewById(R.id.iv_report_quxiao).getVisibility());
		assertEquals("上报成功！", clickForToast(add, R.id.btn_report_go));
		assertTrue(add.isFinishing());

		JsonObject report = report("5005");
		// Money is stored in cents: 8800.5 becomes 880050, 1200 becomes 120000, both 900s become
		// 90000 and 950 becomes 95000. The order count 120 stays as typed.
		assertEquals("880050 120000 90000 90000 95000 120", report.get("busSummoney") + " " + report.get("busOtherordermoney")
				+ " " + report.get("busReadymoney") + " " + report.get("busMoney") + " " + report.get("payMoney") + " "
				+ report.get("busOrdernum").getAsString());
		// The WeChat sum 2500 becomes 250000 cents. The empty Alipay row is sent as count "0" and
		// sum 0.
		assertEquals("[{\"otCode\":\"WX\",\"orderNum\":\"30\",\"orderSum\":250000},{\"otCode\":\"ZFB\",\"orderNum\":\"0\",\"orderSum\":0}]",
				report.get("otbList").toString());
		assertTrue(report.has("showImgUrl"));
		// The list is refreshed by hand. The row is located by its total 8800.50 and must also
		// show today's date as yyyy-MM-dd.
		reports.onRefresh(); // the list pulled down
		assertTrue(shown(reports.findViewById(R.id.lv_order_report), "归集总金额:8800.50元").contains(
				new java.text.SimpleDateFormat("yyyy-MM-dd").format(today.getTime())));
	}

	@Test
	public void reportNeedsPastDayEveryFieldAndPhoto() throws Exception {
		FanctionRevenueAddReportAcitivity add = addScreen().get();
		// A future day is refused with 日期不能大于当前日期, and the field stays empty.
		pickDay(add, 1);
		assertEquals("日期不能大于当前日期", toast());
		assertEquals("", text(add, R.id.et_report_riqi));
		pickDay(add, -1);
		fill(add);
		// Clearing one field makes submit fail with 请输入完整上报信息！. Restoring it moves the failure on
		// to the missing photo.
		type(add.findViewById(R.id.ll_add_report1), R.id.et_report_xianjin, "");
		click(add, R.id.btn_report_go);
		assertEquals("请输入完整上报信息！", toast());
		type(add.findViewById(R.id.ll_add_report1), R.id.et_report_xianjin, "900");
		click(add, R.id.btn_report_go);
		assertEquals("请拍照", toast());
		assertFalse(add.isFinishing());
		// Nothing was submitted, so the backend still holds 4 reports.
		assertEquals(4, phone.backend.list("revenue_reports").size());
	}

	@Test
	public void configuredTypesAreTheOnesToReport() throws Exception {
		ActivityController<FanctionRevenueAddReportAcitivity> add = addScreen();
		// tv_search on the add screen starts the configuration screen. Pausing and stopping the
		// add screen lets it be restarted later.
		click(add.get(), R.id.tv_search);
		add.pause().stop();
		FanctionRevenueConfigurationActivity config = next(add.get(), FanctionRevenueConfigurationActivity.class).get();
		ViewGroup list = (ViewGroup) config.findViewById(R.id.lv_report_configuration);
		assertEquals("[微信支付, 支付宝, 美团外卖, 饿了么]", Phone.texts(list).subList(0, 4).toString());
		list.getChildAt(2).findViewById(R.id.checkbox_configuration).performClick(); // 支付宝 off
		list.getChildAt(3).findViewById(R.id.checkbox_configuration).performClick(); // 美团外卖 on
		click(config, R.id.btn_back);
		assertTrue(config.isFinishing());
		// Going back saves the selection in the first revenue_defaults entry as type codes. WX is
		// kept, ZFB is removed and MT is added.
		JsonArray codes = phone.backend.list("revenue_defaults").get(0).getAsJsonObject().getAsJsonArray("codes");
		assertTrue(codes.toString(), codes.size() == 2 && codes.contains(new JsonPrimitive("WX")) && codes.contains(new JsonPrimitive("MT")));
		// Restarting and resuming the add screen reloads the configured types, leaving only the
		// WeChat and Meituan rows.
		add.restart().resume();
		phone.settle();
		assertEquals("[微信支付, 美团外卖]", Phone.texts(add.get().findViewById(R.id.lv_addreport)).toString());
	}
}
