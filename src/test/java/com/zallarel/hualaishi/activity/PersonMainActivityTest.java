/*
 * Tests the person tab's rows. One helper logs in a given account, opens the tab, taps a row and
 * builds the screen that the tap started, letting its replies arrive. The tests then check the
 * about screen, a salary month list with one month's details, and an account with no salary
 * records.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonMainActivityTest {

	@Rule
	public Phone phone = new Phone();

	/** Logs in, opens the person tab and taps the row; the screen it opens, with its replies in. */
	private <T extends Activity> T tap(String account, int row, Class<T> screen) throws Exception {
		// The login intent carries the account into MainActivity, and btn_messcen_menu switches to
		// the person tab before the row is tapped.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, phone.login(account, "123456")).setup().get();
		main.findViewById(R.id.btn_messcen_menu).performClick();
		phone.settle();
		main.findViewById(row).performClick();
		// Robolectric only records started intents, so the target screen is built by hand from the
		// intent the tap recorded.
		Intent next = shadowOf(main).getNextStartedActivity();
		T activity = Robolectric.buildActivity(screen, next).setup().get();
		phone.settle();
		return activity;
	}

	@Test
	public void aboutUsShowsTheVersion() throws Exception {
		PersonAboutUsActivity about = tap("13800000002", R.id.about_us_rl, PersonAboutUsActivity.class);
		assertTrue(Phone.texts(about.getWindow().getDecorView()).contains("版本号：1.0"));
		about.findViewById(R.id.about_us_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void salaryMonthsAndTheirItems() throws Exception {
		SalaryListActivity salaries = tap("13800000001", R.id.my_salary_rl, SalaryListActivity.class);
		ListView months = (ListView) salaries.findViewById(R.id.lv_wage);
		List<String> texts = Phone.texts(months);
		// Each month contributes three texts (month, payment state, total), so the first six texts
		// cover the two newest months.
		assertEquals("[2016-3, 未发放, 总计￥3680.00元, 2016-2, 已经发放, 总计￥3230.00元]", texts.subList(0, 6).toString());
		months.performItemClick(months.getChildAt(0), 0, 0);
		SalaryDetialsActivity detail = Robolectric.buildActivity(SalaryDetialsActivity.class,
				shadowOf(salaries).getNextStartedActivity()).setup().get();
		phone.settle();
		// The header holds only the net pay label and amount; the itemised lines, deductions shown
		// negative, sit in the list below it.
		assertEquals(Arrays.asList("实发工资", "3680.00"), Phone.texts(detail.findViewById(R.id.ll_salary_detail)));
		assertTrue(Phone.texts(detail.findViewById(R.id.salary_detail_listview)).containsAll(
				Arrays.asList("基本工资", "3000.00", "社保扣款", "-420.00")));
	}

	@Test
	public void noSalaryGivesAnEmptyList() throws Exception {
		// This account has no salary records, so the month list's adapter stays empty rather than
		// showing placeholder rows.
		SalaryListActivity salaries = tap("13800000004", R.id.my_salary_rl, SalaryListActivity.class);
		ListView months = (ListView) salaries.findViewById(R.id.lv_wage);
		assertEquals(0, months.getAdapter().getCount());
	}
}
