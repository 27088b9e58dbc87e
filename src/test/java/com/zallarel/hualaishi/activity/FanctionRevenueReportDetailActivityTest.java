/*
 * Tests resubmitting a revenue report and then viewing it with its photo. Both screens are started
 * directly with busId 5001 after a login. The resubmit form shows the stored values, is checked
 * for a required field and a photo, and is then sent, after which report 5001 is read back from
 * the backend. The detail screen then shows the new values, loads the photo through Universal
 * Image Loader, and opens a full-size photo screen that closes on a tap.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on the phone: an edit makes the list measure its rows again
public class FanctionRevenueReportDetailActivityTest extends RevenueScreens {

	/** Starts the screen as the runner's open step does: by its class, with the report's busId. */
	private <T extends Activity> T byBusId(Class<T> type) throws Exception {
		// The caller picks the screen class, and open builds the activity from this Intent.
		return open(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("busId", "5001"), type).get();
	}

	/** Waits for the photo to come from the backend in place of the loading picture. */
	private static boolean photoShown(final ImageView image) throws Exception {
		// Returns what Phone.waitFor gives back. The condition becomes true once the ImageView
		// holds a RoundedDrawable, which RoundedBitmapDisplayer sets when it displays a loaded
		// bitmap.
		return Phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return image.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
			}
		});
	}

	@Test
	public void resubmittedReportShowsInItsDetailWithThePhoto() throws Exception {
		phone.login("13800000001", "123456");
		FanctionRevenueAgainAddReportActivity again = byBusId(FanctionRevenueAgainAddReportActivity.class);
		View form = again.findViewById(R.id.ll_again_add_report);
		List<String> texts = Phone.texts(form);
		// Stored cent values show divided by 100 with one decimal, for example 12880.0. Counts
		// show as plain integers.
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("12880.0", "236", "2180.0", "100.0",
				"微信支付", "120", "4520.0", "支付宝", "2620.0")));
		click(again, R.id.tv_Revenue_date); // its date dialog opens on today, as the phone's clock gives it
		DatePicker day = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker_undering);
		// Formatted in GMT+8 with no zero padding, to match the picker's fields, for example 3 and
		// 5 for month and day. The month is raised by one since DatePicker counts from 0.
		SimpleDateFormat china = new SimpleDateFormat("yyyy-M-d");
		china.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		assertEquals(china.format(new Date()), day.getYear() + "-" + (day.getMonth() + 1) + "-" + day.getDayOfMonth());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_date_cancel).performClick();
		// Clearing et_paid_in makes the submit fail with the completeness toast.
		type(form, R.id.et_paid_in, "");
		click(again, R.id.btn_again_addreport);
		assertEquals("请输入完整上报信息！", toast());
		type(form, R.id.et_paid_in, "2000");
		type(form, R.id.et_report_num, "130"); // the WeChat line's count and sum
		phone.settle(); // the list measures its rows again
		type(form, R.id.et_money_num, "4600.5");
		assertEquals("请拍照", clickForToast(again, R.id.btn_again_addreport)); // the report's photo could not be fetched
		// The cancel icon clears the photo slot. The photo button then starts the camera, which
		// Phone.takePhoto answers.
		click(again, R.id.iv_report_cancel);
		click(again, R.id.iv_report_photo);
		Phone.takePhoto(again, shadowOf(again).getNextStartedActivityForResult().intent);
		assertEquals("上报成功！", clickForToast(again, R.id.btn_again_addreport));
		JsonObject report = report("5001");
		// Paid-in 2000 is stored as 200000 cents, and payMoney stays 218000. The WeChat line
		// becomes 130 orders and 460050 cents, while the Alipay line keeps 60 and 262000.
		assertEquals("200000 218000 [{\"otCode\":\"WX\",\"orderNum\":\"130\",\"orderSum\":460050},"
				+ "{\"otCode\":\"ZFB\",\"orderNum\":\"60\",\"orderSum\":262000}]",
				report.get("busMoney") + " " + report.get("payMoney") + " " + report.get("otbList"));

		// Opened with the same busId, the detail reads the report just sent.
		FanctionRevenueReportDetailActivity detail = byBusId(FanctionRevenueReportDetailActivity.class);
		// Texts are taken from the root view so the header above the list is included.
		texts = Phone.texts(detail.findViewById(R.id.lv_reportdetail).getRootView());
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("详情", "12880.0", "2000.0", "2180.0",
				"280.0", "微信支付", "130", "4600.5")));
		assertTrue(photoShown((ImageView) detail.findViewById(R.id.iv_report_shangchuan1)));
		// Tapping the photo starts the photo screen with showImgUrl as its picShow extra. A tap on
		// the full photo finishes that screen.
		click(detail, R.id.iv_report_shangchuan1);
		FanctionRevenueReportDetailPhotoActivity photo = next(detail, FanctionRevenueReportDetailPhotoActivity.class).get();
		assertEquals(report("5001").get("showImgUrl").getAsString(), photo.getIntent().getStringExtra("picShow"));
		assertTrue(photoShown((ImageView) photo.findViewById(R.id.iv_photo_show)));
		click(photo, R.id.iv_photo_show);
		assertTrue(photo.isFinishing());
	}
}
