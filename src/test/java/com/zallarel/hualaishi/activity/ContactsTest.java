/*
 * Robolectric tests of the contacts screens: the A–Z list with its letter bar and scroll title, a
 * person's detail with call and SMS, departments with head counts, search, and pickers that return
 * a chosen person. Each screen is built from the intent the previous one started, and start checks
 * that the intent targets the expected class. Rows are clicked through tap. Lists come either from
 * a login through phone.tile or from Gson-built people passed as the contactsList and
 * communicateList extras.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.bean.result.HttpResultCommunicate;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * Fails with both class names when the intent targets another screen, before any activity is
	 * built from it.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private ContactsMainActivity contacts() throws Exception {
		return start(ContactsMainActivity.class, phone.tile("13800000002", "通讯录"));
	}

	/**
	 * getChildAt counts laid-out children, so row is both child index and adapter position only
	 * while the list is at its top, as it is in these tests.
	 */
	private static void tap(ListView list, int row) {
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
	}

	@Test
	public void everyoneSortedByPinyinWithLettersAndDetailCallsOrTexts() throws Exception {
		ContactsMainActivity contacts = contacts();
		ListView list = (ListView) contacts.findViewById(R.id.listInfo);
		assertEquals("[L, 刘洋, 李娜, W, 王建国, Z, 张伟]", Phone.texts(list).toString());
		// The letter bar is drawn onto a bare Canvas, and the shadow's text history is read back
		// in draw order to give its letters as one string.
		Canvas canvas = new Canvas();
		contacts.findViewById(R.id.rightCharacterListView).draw(canvas);
		StringBuilder bar = new StringBuilder();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++)
			bar.append(shadowOf(canvas).getDrawnTextEvent(i).text);
		assertEquals("#LWZ*", bar.toString());
		// A touch scroll with first visible position 2 (王建国, the third row) sets the floating
		// title to that row's initial, "w".
		contacts.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		contacts.onScroll(list, 2, 2, 4);
		assertEquals("w", ((TextView) contacts.findViewById(R.id.list_title)).getText().toString());

		// Row 1 is 李娜, whose detail lists phone 13800000002.
		tap(list, 1);
		Activity detail = start(ContactsDetailActivity.class, shadowOf(contacts).getNextStartedActivity());
		assertEquals("[返回, 个人信息, 李娜, 店员, 电话, 13800000002, 部门, 福田中心店, 入职时间, 2015-06-15]",
				Phone.texts(detail.findViewById(android.R.id.content)).toString());
		detail.findViewById(R.id.imgb_phone).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		// Calling uses ACTION_CALL with a tel: URI and texting uses ACTION_SENDTO with smsto:,
		// both on the same number.
		assertEquals(Intent.ACTION_CALL + " tel:13800000002", call.getAction() + " " + call.getData());
		detail.findViewById(R.id.imgb_message).performClick();
		Intent text = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " smsto:13800000002", text.getAction() + " " + text.getData());
	}

	@Test
	public void departmentsWithCountsThenTheirPeople() throws Exception {
		ContactsMainActivity contacts = contacts();
		contacts.findViewById(R.id.rLyout_dept).performClick();
		Activity depts = start(ContactsDeptActivity.class, shadowOf(contacts).getNextStartedActivity());
		ListView list = (ListView) depts.findViewById(R.id.lv_listInfo);
		// Each department is followed by its head count; 福田中心店 at row 1 has two people.
		assertEquals("[深圳分公司, 1, 福田中心店, 2, 南山科技园店, 1]", Phone.texts(list).toString());
		tap(list, 1);
		phone.settle();
		ListView people = (ListView) depts.findViewById(R.id.lv_emplist);
		// Each person is shown with their department; row 1 is 李娜, id 1002.
		assertEquals("[王建国, 福田中心店, 李娜, 福田中心店]", Phone.texts(people).toString());
		tap(people, 1);
		Intent detail = shadowOf(depts).getNextStartedActivity();
		assertEquals("1002", detail.getStringExtra("Emp_id"));
		// The detail receives both the id and the whole person as a Serializable extra.
		assertEquals("李娜", ((HttpResultEmpCommunicate) detail.getSerializableExtra("EmpCommunicate")).getEmp_name());
	}

	@Test
	public void searchFindsByPartOfTheNameOrNobody() throws Exception {
		ContactsMainActivity contacts = contacts();
		contacts.findViewById(R.id.rLyout_contact_search).performClick();
		Activity search = start(ContactsDeptSearchActivity.class, shadowOf(contacts).getNextStartedActivity());
		ListView list = (ListView) search.findViewById(R.id.listview_search);
		TextView key = (TextView) search.findViewById(R.id.et_search_key);
		// A key matching nobody leaves the list empty, while 建, a part of a name, matches only
		// 王建国.
		key.setText("无此人");
		phone.settle();
		assertEquals(0, list.getCount());
		key.setText("建");
		phone.settle();
		assertEquals("[王建国, 福田中心店]", Phone.texts(list).toString());
		tap(list, 0);
		assertEquals("1001", shadowOf(search).getNextStartedActivity().getStringExtra("Emp_id"));
	}

	@Test
	public void twoPeopleOfOneNameKeepARowEach() throws Exception {
		// Gson reads this JSON with unquoted names and single quotes. Both people are named 张伟,
		// with ids 1003 and 1004.
		ArrayList<HttpResultEmpCommunicate> people = new Gson().fromJson(
				"[{emp_id:'1003',emp_name:'张伟'},{emp_id:'1004',emp_name:'张伟'}]",
				new TypeToken<ArrayList<HttpResultEmpCommunicate>>() {}.getType());
		// The same pair goes to three screens that share the listInfo list. The main list starts a
		// detail and the two pickers set a result instead; in each case row 0 must carry id 1003.
		for (Class<? extends Activity> type : Arrays.asList(EmpContactsActivity.class,
				CheckingComposingEmpContactsActivity.class, ContactsMainActivity.class)) {
			Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
			intent.putExtra("contactsList", people);
			intent.putExtra("communicateList", new ArrayList<HttpResultCommunicate>());
			Activity picker = start(type, intent);
			tap((ListView) picker.findViewById(R.id.listInfo), 0);
			Intent picked = type == ContactsMainActivity.class ? shadowOf(picker).getNextStartedActivity()
					: shadowOf(picker).getResultIntent();
			assertEquals(type.getSimpleName(), "1003", picked.getStringExtra("Emp_id"));
		}
	}

	@Test
	public void pickersOpenedByHostAnswerThePickedPerson() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EmpContactsActivity.class);
		ArrayList<HttpResultEmpCommunicate> people = new Gson().fromJson(
				"[{emp_id:'1002',emp_name:'李娜'},{emp_id:'1003',emp_name:'张伟'},{emp_id:'1001',emp_name:'王建国'}]",
				new TypeToken<ArrayList<HttpResultEmpCommunicate>>() {}.getType());
		intent.putExtra("contactsList", people);
		EmpContactsActivity picker = start(EmpContactsActivity.class, intent);
		ListView list = (ListView) picker.findViewById(R.id.listInfo);
		TextView key = (TextView) picker.findViewById(R.id.et_search_key);
		// The filter runs when tv_search_cancle is clicked after the key is set. 无 matches nobody,
		// so no rows are laid out; 张 leaves only 张伟 under its Z header.
		key.setText("无");
		picker.findViewById(R.id.tv_search_cancle).performClick();
		phone.settle();
		assertEquals(0, list.getChildCount());
		key.setText("张");
		picker.findViewById(R.id.tv_search_cancle).performClick();
		phone.settle();
		assertEquals("[Z, 张伟]", Phone.texts(list).toString());
		tap(list, 0);
		// A pick answers RESULT_FIRST_USER with the name and id, and the picker finishes.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(picker).getResultCode());
		assertEquals("张伟 1003", shadowOf(picker).getResultIntent().getStringExtra("Emp_name") + " "
				+ shadowOf(picker).getResultIntent().getStringExtra("Emp_id"));
		assertTrue(picker.isFinishing());

		intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContactSearchActivity.class);
		ArrayList<HttpResultCommunicate> depts = new Gson().fromJson(
				"[{dept_name:'福田中心店',appEmpCommunicate:[{emp_id:'1002',emp_name:'李娜'},{emp_id:'1001',emp_name:'王建国'}]}]",
				new TypeToken<ArrayList<HttpResultCommunicate>>() {}.getType());
		// ContactSearchActivity searches the people nested in each department's appEmpCommunicate.
		// 王 finds 王建国, whose detail intent carries his name and id.
		intent.putExtra("communicateList", depts);
		Activity search = start(ContactSearchActivity.class, intent);
		((TextView) search.findViewById(R.id.et_search_key)).setText("王");
		tap((ListView) search.findViewById(R.id.listview_search), 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals("王建国 1001", detail.getStringExtra("Emp_name") + " " + detail.getStringExtra("Emp_id"));
	}
}
