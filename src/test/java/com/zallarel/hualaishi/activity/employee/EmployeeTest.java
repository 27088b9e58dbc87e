/*
 * Tests the employee screens reached from the home tile 员工管理. These are the on-job list, the
 * applications list, the read-only application detail, adding an employee with a post and photo,
 * changing a refused application, and moving an on-job employee. The main screen's controller is
 * kept in a field so back() can pause and resume it, as when the person returns. Android does not
 * deliver activity results here, so pick() forwards the picker's result to the screen that asked.
 * Some rows and fields are checked against the backend's stored records through find().
 */
package com.zallarel.hualaishi.activity.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.activity.FanctionRevenueReportDetailPhotoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmployeeTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * Set by employees() and reused by back(), so employees() must run first in each test.
	 */
	private ActivityController<EmployeeMainActivity> main;

	private EmployeeMainActivity employees(String account) throws Exception {
		Intent intent = phone.tile(account, "员工管理");
		main = Robolectric.buildActivity(EmployeeMainActivity.class, intent).setup();
		phone.settle();
		return main.get();
	}

	/** The main screen after the person comes back to it. */
	private EmployeeMainActivity back() throws Exception {
		// Pausing and resuming makes the main screen reload its list, as on return from another
		// screen.
		main.pause().resume();
		phone.settle();
		return main.get();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Fails early if the intent targets another screen, before building it.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Settles first so the list already holds the replies when it is returned.
	 */
	private ListView list(Activity screen, int id) throws Exception {
		phone.settle();
		return (ListView) screen.findViewById(id);
	}

	/** Taps the row (the pull-to-refresh header is row 0) and returns what it started. */
	private static Intent tap(Activity screen, ListView list, int row) {
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		// Returns null when the tap started nothing, as when the account lacks the right.
		return shadowOf(screen).getNextStartedActivity();
	}

	/** The last toast, once the app's toast helper has shown it. */
	private static String toast() {
		// The helper posts the toast to the main looper, so the looper is idled before the toast
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static boolean checked(Activity screen, int id) {
		return ((CompoundButton) screen.findViewById(id)).isChecked();
	}

	private static void applications(EmployeeMainActivity main) {
		// Opens the title's choice and picks tv_el_downjob; the first test shows this switches the
		// list to applications under the title 审批员工.
		main.findViewById(R.id.tv_top_text).performClick();
		main.findViewById(R.id.tv_el_downjob).performClick();
	}

	/** The picker's pick, handed back to the screen that asked, as Android does. */
	private static void pick(Activity asker, Intent request, Activity picker, ListView list, int row) {
		// Tapping a row finishes the picker with a result. receiveResult then hands its code and
		// intent to the asker, as the system would.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		assertTrue(picker.isFinishing());
		shadowOf(asker).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Returns null when no record's field equals the value.
	 */
	private JsonObject find(String list, String field, String value) {
		for (JsonElement e : phone.backend.list(list)) {
			if (value.equals(e.getAsJsonObject().get(field).getAsString()))
				return e.getAsJsonObject();
		}
		return null;
	}

	@Test
	public void tileListsOnJobStaffThenApplications() throws Exception {
		EmployeeMainActivity main = employees("13800000001");
		ListView list = list(main, R.id.emp_listview);
		// Only on-job staff appear at first, each with its state.
		assertEquals("[王建国, 在职, 李娜, 在职]", Phone.texts(list).toString());
		applications(main);
		assertEquals("审批员工", text(main, R.id.tv_top_text));
		assertEquals("[赵磊, 待审批, 孙丽, 审批拒绝]", Phone.texts(list(main, R.id.emp_listview)).toString());
		// Child 2 is the refused application, because child 0 is the pull-to-refresh header, and
		// its state shows in red.
		assertEquals(Color.RED, ((TextView) list.getChildAt(2).findViewById(R.id.tv_state)).getCurrentTextColor());
	}

	@Test
	public void applicationDetailIsReadOnlyAndOpensItsPictures() throws Exception {
		JsonObject apply = find("employee_applies", "eaId", "501");
		// The picture address is set on the record before the screen loads it, so the detail
		// screen passes it on unchanged.
		apply.addProperty("idCardFaImg", "http://203.0.113.10:8081/app/uploadFiles/uploadImgs/card.jpg");
		EmployeeMainActivity main = employees("13800000001");
		applications(main);
		Intent intent = tap(main, list(main, R.id.emp_listview), 1);
		assertEquals("501", intent.getStringExtra("eaId"));
		EmployeeInfoActivity info = start(EmployeeInfoActivity.class, intent);
		phone.settle();
		assertEquals("员工详情", text(info, R.id.tv_top_text));
		assertEquals("赵磊 440301199001011234 13900000011 2016-03-01 店员 3500", text(info, R.id.et_emp_name) + " "
				+ text(info, R.id.et_emp_cid) + " " + text(info, R.id.et_emp_tel) + " "
				+ text(info, R.id.tv_emp_entryDate) + " " + text(info, R.id.tv_emp_station) + " "
				+ text(info, R.id.et_emp_ms));
		// The form's fields are filled but disabled, and the bottom bar is hidden, so nothing can
		// be submitted.
		assertTrue(checked(info, R.id.rb_man) && checked(info, R.id.rb_m));
		assertFalse(info.findViewById(R.id.et_emp_name).isEnabled());
		assertEquals(View.GONE, info.findViewById(R.id.ll_bottom).getVisibility());
		info.findViewById(R.id.iv_emp_zheng).performClick();
		Intent photo = shadowOf(info).getNextStartedActivity();
		// Tapping the ID front image opens the photo viewer with that same address as picShow.
		assertEquals(apply.get("idCardFaImg").getAsString(), photo.getStringExtra("picShow"));
		start(FanctionRevenueReportDetailPhotoActivity.class, photo);
	}

	@Test
	public void addedEmployeeWithPostAndPhotoWaitsForApproval() throws Exception {
		// The new application is appended, so its index is the list's size before the add.
		int applies = phone.backend.list("employee_applies").size();
		EmployeeMainActivity main = employees("13800000001");
		main.findViewById(R.id.tv_add).performClick();
		EmployeeAddActivity add = start(EmployeeAddActivity.class, shadowOf(main).getNextStartedActivity());
		type(add, R.id.et_emp_name, "陈晨");
		type(add, R.id.et_emp_cid, "440301199001011234");
		type(add, R.id.et_emp_tel, "13900000041");
		type(add, R.id.et_emp_ms, "3000");
		add.findViewById(R.id.tv_emp_entryDate).performClick();
		// Accepting the date dialog as it opened fills the entry date.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		add.findViewById(R.id.tv_emp_station).performClick();
		Intent request = shadowOf(add).getNextStartedActivity();
		// The post picker is asked for the posts of department 11, this account's store.
		assertEquals("11", request.getStringExtra("depId"));
		EmployeeStationActivity posts = start(EmployeeStationActivity.class, request);
		ListView list = list(posts, R.id.listview_attr);
		assertEquals("[店长, 店员, 收银员]", Phone.texts(list).toString());
		// Row 2 is 店员, because row 0 is the header and row 1 is 店长.
		pick(add, request, posts, list, 2);
		assertEquals("店员", text(add, R.id.tv_emp_station));
		add.findViewById(R.id.iv_emp_zheng).performClick();
		// Feeds a camera result to the screen so the ID image is set before submit.
		Phone.takePhoto(add, shadowOf(add).getNextStartedActivity());
		add.findViewById(R.id.btn_emp_add).performClick();
		phone.settle();
		assertEquals("提交成功", toast());
		assertTrue(add.isFinishing());

		JsonObject saved = phone.backend.list("employee_applies").get(applies).getAsJsonObject();
		// The picked 店员 is saved as postId 302, salary type 0 and salary 3000, with the status
		// waiting for approval.
		assertEquals("陈晨 302 0 3000 待审批", saved.get("empName").getAsString() + " " + saved.get("postId").getAsString()
				+ " " + saved.get("salaryType").getAsString() + " " + saved.get("salary").getAsString() + " "
				+ saved.get("applyStatus").getAsString());
		// The photo was uploaded and saved as an http address, not a local path.
		assertTrue(saved.get("idCardFaImg").getAsString().startsWith("http://"));
		applications(back());
		assertTrue(Phone.texts(list(main, R.id.emp_listview)).toString().endsWith("陈晨, 待审批]"));
	}

	@Test
	public void addNamesTheFirstMissingOrWrongField() throws Exception {
		EmployeeMainActivity main = employees("13800000001");
		main.findViewById(R.id.tv_add).performClick();
		EmployeeAddActivity add = start(EmployeeAddActivity.class, shadowOf(main).getNextStartedActivity());
		// Each step fills one more field, and the toast names the first field still missing or
		// wrong. The two ID numbers differ only in their final check character, and the phone
		// number with 10 digits is one short.
		String[][] steps = { { "", "姓名不能为空" }, { "陈晨", "身份证号格式错误" }, { "440301199001011235", "身份证号格式错误" },
				{ "440301199001011234", "手机号格式错误" }, { "1390000004", "手机号格式错误" }, { "13900000041", "请选择入职时间" } };
		int[] fields = { R.id.et_emp_name, R.id.et_emp_name, R.id.et_emp_cid, R.id.et_emp_cid, R.id.et_emp_tel, R.id.et_emp_tel };
		for (int i = 0; i < steps.length; i++) {
			type(add, fields[i], steps[i][0]);
			add.findViewById(R.id.btn_emp_add).performClick();
			assertEquals(steps[i][1], toast());
		}
		// With every field but the post filled, the toast asks for a post and the screen stays
		// open.
		type(add, R.id.tv_emp_entryDate, "2016-03-10");
		add.findViewById(R.id.btn_emp_add).performClick();
		assertEquals("请选择岗位", toast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void addAndChangeNeedTheirRights() throws Exception {
		// Account 13800000003 lacks the add and change rights: add shows a toast, and tapping its
		// refused application starts nothing.
		EmployeeMainActivity main = employees("13800000003");
		main.findViewById(R.id.tv_add).performClick();
		assertEquals("无添加权限！", toast());
		applications(main);
		ListView list = list(main, R.id.emp_listview);
		assertEquals("[周强, 审批拒绝]", Phone.texts(list).toString());
		assertEquals(null, tap(main, list, 1));
		assertEquals("无修改权限！", toast());
	}

	@Test
	public void refusedApplicationChangedWaitsAgain() throws Exception {
		JsonObject apply = find("employee_applies", "eaId", "502");
		EmployeeMainActivity main = employees("13800000001");
		applications(main);
		// Row 2 is 孙丽's refused application, and the update form opens with her name, post and
		// hourly figure.
		EmployeeUpdateActivity update = start(EmployeeUpdateActivity.class, tap(main, list(main, R.id.emp_listview), 2));
		phone.settle();
		assertEquals("修改员工 孙丽 收银员 18", text(update, R.id.tv_top_text) + " " + text(update, R.id.et_emp_name) + " "
				+ text(update, R.id.tv_emp_station) + " " + text(update, R.id.et_emp_hs));
		assertTrue(checked(update, R.id.rb_woman) && checked(update, R.id.rb_h));
		type(update, R.id.et_emp_tel, "13900000029");
		update.findViewById(R.id.btn_emp_add).performClick();
		phone.settle();
		assertEquals("提交成功", toast());
		// Submitting sends the application back to waiting, with the new phone. The sex and salary
		// type keep the values the form showed checked.
		assertEquals("待审批 13900000029 2 1", apply.get("applyStatus").getAsString() + " "
				+ apply.get("empPhone").getAsString() + " " + apply.get("empSex").getAsString() + " "
				+ apply.get("salaryType").getAsString());
	}

	@Test
	public void onJobEmployeeMovesToAnotherStoreAndPost() throws Exception {
		JsonObject emp = find("employees", "emp_id", "1002");
		EmployeeMainActivity main = employees("13800000001");
		applications(main);
		// The intent started by this tap is not used; back() then returns to the on-job list.
		tap(main, list(main, R.id.emp_listview), 1);
		main = back(); // the on-job list again, and its rows open on-job staff
		// Row 2 is 李娜, and her row opens the on-job screen with empId 1002.
		Intent intent = tap(main, list(main, R.id.emp_listview), 2);
		assertEquals("1002", intent.getStringExtra("empId"));
		EmployeeOnJobActivity onJob = start(EmployeeOnJobActivity.class, intent);
		phone.settle();
		assertEquals("李娜 13800000002 福田中心店 店员", text(onJob, R.id.et_emp_name) + " " + text(onJob, R.id.et_emp_tel)
				+ " " + text(onJob, R.id.tv_el_stores) + " " + text(onJob, R.id.tv_emp_station));
		assertTrue(checked(onJob, R.id.rb_onjob));

		onJob.findViewById(R.id.tv_el_stores).performClick();
		Intent request = shadowOf(onJob).getNextStartedActivity();
		EmployeeDepartActivity stores = start(EmployeeDepartActivity.class, request);
		ListView list = list(stores, R.id.listview_attr);
		assertEquals("[深圳分公司, 福田中心店, 南山科技园店]", Phone.texts(list).toString());
		// Row 3 is the third store, 南山科技园店, after the header and two rows above it.
		pick(onJob, request, stores, list, 3);
		assertEquals("南山科技园店", text(onJob, R.id.tv_el_stores));
		// Changing the store clears the post chosen before, so saving now asks for one.
		onJob.findViewById(R.id.btn_emp_add).performClick();
		assertEquals("请选择岗位", toast());
		onJob.findViewById(R.id.tv_emp_station).performClick();
		request = shadowOf(onJob).getNextStartedActivity();
		EmployeeStationActivity posts = start(EmployeeStationActivity.class, request);
		list = list(posts, R.id.listview_attr);
		// Posts are listed per store, and the new store has only two.
		assertEquals("[店长, 店员]", Phone.texts(list).toString());
		pick(onJob, request, posts, list, 2);
		onJob.findViewById(R.id.btn_emp_add).performClick();
		phone.settle();
		assertEquals("保存成功", toast());
		// Saving writes the new department and post into the employee's record.
		assertEquals("12 店员", emp.get("dept_id").getAsString() + " " + emp.get("post_name").getAsString());
	}
}
