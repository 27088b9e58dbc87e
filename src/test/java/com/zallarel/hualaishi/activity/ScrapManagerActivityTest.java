/*
 * Robolectric tests of the scrap report list after logging in as 13800000001: the material,
 * single-goods and combo tabs, the state filter, a report's detail with its photo page, and adding
 * a material report that needs a photo for each goods line. SalesReportActivityTest.reports reads
 * report ids from the adapter. The stored report is checked in phone.backend's sales_scrap_reports
 * and then followed back through the list, the detail and the photo page.
 */
package com.zallarel.hualaishi.activity;

import static com.zallarel.hualaishi.activity.SalesReportActivityTest.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Scrap reports: the material, single-goods and combo lists, the filter, a report with its photo, adding one. */
@RunWith(RobolectricTestRunner.class)
public class ScrapManagerActivityTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * Same order as the sales tests: log in, build, then settle so the first tab has loaded.
	 */
	private ScrapManagerActivity open() throws Exception {
		phone.login("13800000001", "123456");
		ScrapManagerActivity scrap = Robolectric.buildActivity(ScrapManagerActivity.class).setup().get();
		phone.settle();
		return scrap;
	}

	private void click(View view) throws Exception {
		view.performClick();
		phone.settle();
	}

	@Test
	public void materialSingleGoodsAndComboTabs() throws Exception {
		ScrapManagerActivity scrap = open();
		View list = scrap.findViewById(R.id.scrap_listview);
		// The material tab is shown first, with 4032 and 4031.
		assertEquals("[4032, 4031]", reports(list).toString());
		assertEquals("[上报时间2016-03-09, 状态：未通过, 鸡腿(1包), 总计：1件商品, 查看详情]",
				Phone.texts(Phone.row(list, "上报时间2016-03-09")).toString());
		click(scrap.findViewById(R.id.scrap_singer_tv));
		assertEquals("[4033]", reports(list).toString());
		click(scrap.findViewById(R.id.scrap_taocan_tv));
		// The combo tab has no scrap reports, so the list empties.
		assertEquals("[]", reports(list).toString());
	}

	@Test
	public void filterByState() throws Exception {
		ScrapManagerActivity scrap = open();
		click(scrap.findViewById(R.id.tv_look));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Choosing only 未通过 leaves 4032.
		popup.findViewById(R.id.scrap_status_not_via).performClick();
		click(popup.findViewById(R.id.scrap_screen_ok));
		assertEquals("[4032]", reports(scrap.findViewById(R.id.scrap_listview)).toString());
	}

	@Test
	public void reportDetailAndItsPhoto() throws Exception {
		ScrapManagerActivity scrap = open();
		click(Phone.row(scrap.findViewById(R.id.scrap_listview), "上报时间2016-03-06").findViewById(R.id.goods_look));
		ScrapDetailActivity detail = phone.next(ScrapDetailActivity.class);
		// The detail gives the unit 筐 and a quantity of 2, and links to the photo page.
		assertEquals("[返回, 详情, 上报时间2016-03-06, 状态：已审核, 生菜, 单位：筐, 数量2筐, 查看照片]",
				Phone.texts(detail.getWindow().getDecorView()).toString());
		click(detail.findViewById(R.id.detail_goods_look));
		ScrapLookActivity look = phone.next(ScrapLookActivity.class);
		assertEquals("生菜发黄", ((TextView) look.findViewById(R.id.scrap_look_tx)).getText().toString());
		// The photo page shows the explanation and the report time.
		assertEquals("2016-03-06 15:00:00", ((TextView) look.findViewById(R.id.scrap_look)).getText().toString());
	}

	@Test
	public void addReportWithAPhotoPerGoods() throws Exception {
		ScrapManagerActivity scrap = open();
		click(scrap.findViewById(R.id.scrap_add));
		ScrapReportActivity report = phone.next(ScrapReportActivity.class);
		View goods = report.findViewById(R.id.scrap_report_listview);
		// A material row starts with its add control hidden and a link to the photo step.
		assertEquals(View.GONE, Phone.row(goods, "鸡腿").findViewById(R.id.report_add_ll).getVisibility());
		click(Phone.row(goods, "鸡腿").findViewById(R.id.report_look_ll));
		ScrapReportTakePhotoActivity photo = phone.next(ScrapReportTakePhotoActivity.class);
		click(photo.findViewById(R.id.tv_ok));
		// Confirming without a photo is refused with a toast.
		assertTrue(ShadowToast.showedToast("请拍照"));
		click(photo.findViewById(R.id.material_take_photo));
		Intent camera = shadowOf(photo).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Phone.takePhoto answers the camera intent for the photo activity.
		Phone.takePhoto(photo, camera);
		((TextView) photo.findViewById(R.id.material_explain)).setText("发霉");
		click(photo.findViewById(R.id.tv_ok));
		// With a photo and an explanation, the photo page finishes.
		assertTrue(photo.isFinishing());
		new Instrumentation().callActivityOnResume(report); // back on the goods
		phone.settle();
		// Back on the goods list, one tap adds a single 鸡腿.
		click(Phone.row(goods, "鸡腿").findViewById(R.id.report_add_img));
		click(report.findViewById(R.id.tv_look));
		ScrapReportSubmitActivity submit = phone.next(ScrapReportSubmitActivity.class);
		// The submit page shows the unit 包.
		assertTrue(Phone.texts(submit.findViewById(R.id.scrap_detail_listview)).contains("单位:包"));
		click(submit.findViewById(R.id.add_report_submit));
		assertTrue(ShadowToast.showedToast("上报成功"));
		JsonObject stored = null;
		for (JsonElement e : phone.backend.list("sales_scrap_reports")) {
			if (e.getAsJsonObject().get("useinfoId").getAsLong() >= 5001)
				stored = e.getAsJsonObject();
		}
		JsonObject line = stored.getAsJsonArray("lines").get(0).getAsJsonObject();
		// The stored line is m1 with quantity 1 and the explanation as its note; kind is material
		// and usetype is 2.
		assertEquals("material 2 m1 1 发霉", stored.get("kind").getAsString() + " " + stored.get("usetype") + " "
				+ line.get("id").getAsString() + " " + line.get("num") + " " + line.get("note").getAsString());
		// the list shows it, and its photo is the one taken
		scrap.onRefresh();
		phone.settle();
		View list = scrap.findViewById(R.id.scrap_listview);
		assertEquals(stored.get("useinfoId").getAsString(), reports(list).get(0));
		// The new report's row reads 鸡腿(1包) and leads to a photo page with the same explanation.
		click(Phone.row(list, "鸡腿(1包)").findViewById(R.id.goods_look));
		click(phone.next(ScrapDetailActivity.class).findViewById(R.id.detail_goods_look));
		ScrapLookActivity look = phone.next(ScrapLookActivity.class);
		assertEquals("发霉", ((TextView) look.findViewById(R.id.scrap_look_tx)).getText().toString());
		// The image is a RoundedBitmapDisplayer.RoundedDrawable, so a bitmap reached it through
		// the image loader's rounded displayer.
		assertTrue(((ImageView) look.findViewById(R.id.scrap_look_report)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// another visit lists the goods again
		ScrapReportActivity again = Robolectric.buildActivity(ScrapReportActivity.class).setup().get();
		phone.settle();
		Phone.row(again.findViewById(R.id.scrap_report_listview), "生菜");
	}
}
