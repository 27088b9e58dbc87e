/*
 * Shows the employees passed in the "contactsList" extra as a list sorted by their pinyin keys,
 * with a side letter bar for jumping, a name filter, and a tap that opens CheckingCalendarActivity
 * for that employee. The pinyin key links everything together: map resolves a key to its employee,
 * allList holds every key in sorted order, and list holds the keys the adapter is currently
 * showing. Because every key in list comes from allList, a list position always resolves through
 * map.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.ContactsListAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.utils.WordsUtils;
import com.zallarel.hualaishi.view.ContactsActivtiyRightTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 巡店日历：选择人员（按拼音排序，右侧字母索引，可搜索），点击人员进入其巡店日历
 */
public class CheckingContactsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	Button btn_back;
	TextView tv_top_text, tv_search_cancle;
	EditText et_search_key;
	ListView listMain;
	ContactsActivtiyRightTool letterListView;

	private ArrayList<HttpResultEmpCommunicate> contactsList;// 上一页传来的人员
	private ArrayList<String> allList = new ArrayList<String>();// 全部人员的拼音(排序后)
	private ArrayList<String> list = new ArrayList<String>();// 当前显示的拼音
	/**
	 * Keys are unique because initData appends spaces to repeated keys, so each employee keeps its
	 * own entry.
	 */
	private Map<String, HttpResultEmpCommunicate> map = new HashMap<String, HttpResultEmpCommunicate>();

	@SuppressWarnings("unchecked")
	@Override
	public void initContentView() {
		contactsList = (ArrayList<HttpResultEmpCommunicate>) getIntent()
				.getSerializableExtra("contactsList");
		// A missing extra becomes an empty list, so initData can loop without a null check.
		if (contactsList == null) {
			contactsList = new ArrayList<HttpResultEmpCommunicate>();
		}
		setContentView(R.layout.activity_contacts_paiban);
	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		et_search_key = (EditText) findViewById(R.id.et_search_key);
		tv_search_cancle = (TextView) findViewById(R.id.tv_search_cancle);
		listMain = (ListView) findViewById(R.id.listInfo);
		letterListView = (ContactsActivtiyRightTool) findViewById(R.id.rightCharacterListView);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text.setText("选择人员");
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		tv_search_cancle.setOnClickListener(this);
		listMain.setOnItemClickListener(this);
		letterListView.setOnTouchingLetterChangedListener(
				new ContactsActivtiyRightTool.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						toLetter(s);
					}
				});
	}

	@Override
	public void initData() {
		ArrayList<String> letters = new ArrayList<String>();
		for (int i = 0; i < contactsList.size(); i++) {
			HttpResultEmpCommunicate emp = contactsList.get(i);
			String name = emp.getEmp_name() == null ? "" : emp.getEmp_name();
			String key = WordsUtils.converterToPinYin(name);
			// 同音的人各占一行
			while (map.containsKey(key)) {
				key = key + " ";
			}
			map.put(key, emp);
			allList.add(key);
			if (key.length() > 0) {
				String first = key.substring(0, 1).toUpperCase();
				// Only keys starting with A to Z add a bar letter, and each letter is added once;
				// other keys stay in the list but get no letter of their own.
				if (first.matches("[A-Z]") && !letters.contains(first)) {
					letters.add(first);
				}
			}
		}
		Collections.sort(allList, String.CASE_INSENSITIVE_ORDER);
		Collections.sort(letters);
		// "#" and "*" are added after sorting so they sit at the top and bottom of the bar;
		// toLetter treats them as jumps to the first and last row.
		letters.add(0, "#");
		letters.add("*");
		letterListView.setB(letters.toArray(new String[letters.size()]));
		show(allList);
	}

	private void show(ArrayList<String> rows) {
		list = rows;
		listMain.setAdapter(new ContactsListAdapter(this, list, this, map));
	}

	/** 跳到该字母开头的第一位人员 */
	private void toLetter(String s) {
		if ("#".equals(s)) {
			listMain.setSelection(0);
			return;
		}
		if ("*".equals(s)) {
			listMain.setSelection(list.size() - 1);
			return;
		}
		// Rows are already in case-insensitive order, so the first prefix match is the start of
		// that letter's block; a letter with no match leaves the position unchanged.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).toUpperCase().startsWith(s.toUpperCase())) {
				listMain.setSelection(i);
				return;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_cancle: // 按姓名筛选
			// The filter matches on the employee name, not the pinyin key, and walks allList so
			// the result stays sorted; an empty keyword keeps every employee whose name is not
			// null.
			String keyWord = et_search_key.getText().toString().trim();
			ArrayList<String> rows = new ArrayList<String>();
			for (int i = 0; i < allList.size(); i++) {
				String name = map.get(allList.get(i)).getEmp_name();
				if (name != null && name.contains(keyWord)) {
					rows.add(allList.get(i));
				}
			}
			show(rows);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HttpResultEmpCommunicate emp = map.get(list.get(position));
		Intent intent = new Intent(this, CheckingCalendarActivity.class);
		intent.putExtra("Emp_name", emp.getEmp_name());
		intent.putExtra("Emp_id", emp.getEmp_id());
		startActivity(intent);
	}
}
