/*
 * Tests the collection management list, reached from the 归集管理 tile, and its filter screen. filter
 * starts FanctionRevenueManagerSearchActivity from the Intent the list asked for a result with.
 * apply presses 查询 and hands the result back to the list, so apply must follow filter because both
 * use the asked field. The test narrows by status, date range, use and store name, then opens a
 * row's detail and reads its texts.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FanctionRevenueManagerActivityTest extends RevenueScreens {

	/**
	 * The pending start-for-result request. It is set by filter and read by apply.
	 */
	private IntentForResult asked;

	private FanctionRevenueManagerSearchActivity filter(FanctionRevenueManagerActivity manager) throws Exception {
		click(manager, R.id.tv_search);
		asked = shadowOf(manager).getNextStartedActivityForResult();
		return open(asked.intent, FanctionRevenueManagerSearchActivity.class).get();
	}

	/** Presses 查询 and hands the filter's result back to the list, as the system would. */
	private void apply(FanctionRevenueManagerActivity manager, FanctionRevenueManagerSearchActivity search) throws Exception {
		click(search, R.id.btn_select);
		assertTrue(search.isFinishing());
		shadowOf(manager).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		phone.settle();
	}

	private void pickDate(FanctionRevenueManagerSearchActivity search, int id, int day) throws Exception {
		click(search, id);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so index 2 is the third month. Only the day
		// changes between calls, so a start on the 10th and an end on the 1st make a reversed
		// range.
		dialog.updateDate(2016, 2, day);
		// The positive button hands the date to the screen, and settle lets it show.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.settle();
	}

	@Test
	public void filteredCollectionsOpenTheirDetail() throws Exception {
		FanctionRevenueManagerActivity manager = tile("13800000001", "归集管理", FanctionRevenueManagerActivity.class).get();
		AdapterView<?> list = (AdapterView<?>) manager.findViewById(R.id.listview_revenue);
		List<String> rows = Phone.texts(list);
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("福田中心店", "南山科技园店", "12880.00", "补缴",
				"未归集", "归集失败", "归集成功")));

		FanctionRevenueManagerSearchActivity search = filter(manager);
		click(search, R.id.ll_revenue);
		// The tv_revenue_ing status matches no record. apply ends in the 无归集记录 toast, and the
		// adapter still holds two rows.
		click(search, R.id.tv_revenue_ing);
		apply(manager, search);
		assertEquals("无归集记录", toast());
		assertEquals(2, list.getAdapter().getCount());

		search = filter(manager);
		pickDate(search, R.id.tv_startdate, 10);
		pickDate(search, R.id.tv_enddate, 1);
		click(search, R.id.btn_select);
		assertEquals("结束日期不能小于开始日期", toast());
		// The reversed range keeps the filter screen open.
		assertFalse(search.isFinishing());
		// Clearing first removes the reversed dates before the other choices are set.
		click(search, R.id.btn_clear);
		click(search, R.id.ll_use);
		click(search, R.id.tv_use_ok);
		click(search, R.id.ll_revenue);
		click(search, R.id.tv_revenue_fail);
		final AutoCompleteTextView store = (AutoCompleteTextView) search.findViewById(R.id.sp_name);
		store.requestFocus();
		store.setText("南山");
		// The store field's suggestions arrive asynchronously, so the test waits until exactly one
		// entry matches 南山.
		Phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return store.getAdapter().getCount() == 1;
			}
		});
		store.showDropDown(); // the suggestions under the field; a tap on the first
		phone.settle();
		ListView suggestions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
		// Tapping the suggestion fills the field with the store's full name.
		assertEquals("南山科技园店", store.getText().toString());
		apply(manager, search);
		rows = Phone.texts(list);
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("南山科技园店", "7020.00", "归集", "归集失败")));
		assertEquals(3, list.getAdapter().getCount());

		// Clicking position 1 opens FanctionRevenueManagerInfoActivity. Its whole window is read,
		// so the title, store, code, person, phone, amount and both status labels must all appear.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		FanctionRevenueManagerInfoActivity info = next(manager, FanctionRevenueManagerInfoActivity.class).get();
		rows = Phone.texts(info.getWindow().getDecorView());
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("归集详情", "南山科技园店", "SZ0002", "张伟", "13800000003",
				"980.00", "归集", "归集失败")));
	}
}
