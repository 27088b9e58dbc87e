/*
 * An A–Z contact list adapter. names holds the row keys in display order, and map resolves each
 * key to a person, so both must use the keys built by key(). getView shows a letter header only on
 * the first row of each initial, by comparing the row's firstChar with the row above. It then
 * fills the name from map.
 */
package com.zallarel.hualaishi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.utils.WordsUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 通讯录 A-Z 列表：names 是按拼音排好序的人员键(姓名拼音，见 key)，map 由键找到人员。
 * 每个首字母的第一行上面显示该字母。行点击由所在界面处理。
 */
public class ContactsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * A raw list read through toString(), so its entries are the key strings; getCount and every
	 * position come from it, not from map.
	 */
	private ArrayList names;
	private Map<String, HttpResultEmpCommunicate> map;

	public ContactsListAdapter(Context context, ArrayList names, Activity owner,
			Map<String, HttpResultEmpCommunicate> map) {
		this.inflater = LayoutInflater.from(owner);
		this.names = names;
		this.map = map;
	}

	/**
	 * 人员在 names 与 map 里的键：姓名拼音后接人员id，同名(同拼音)的人各占一行。
	 * 首字母仍是拼音的首字母。
	 */
	public static String key(HttpResultEmpCommunicate emp) {
		// The '#' and the id keep two people whose names give the same pinyin as two keys, where
		// the name alone would collide in map.
		return WordsUtils.converterToPinYin(emp.getEmp_name()) + "#" + emp.getEmp_id();
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return map.get(names.get(position).toString());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_address_book, parent, false);
		}
		TextView tv_char = (TextView) convertView.findViewById(R.id.text_first_char_hint);
		TextView tv_name = (TextView) convertView.findViewById(R.id.name);

		String letter = firstChar(position);
		// 与上一行首字母不同时才显示字母条
		if (position == 0 || !letter.equals(firstChar(position - 1))) {
			tv_char.setVisibility(View.VISIBLE);
			tv_char.setText(letter);
		} else {
			// Hiding it explicitly matters because convertView may be a recycled row whose header
			// was visible.
			tv_char.setVisibility(View.GONE);
		}
		HttpResultEmpCommunicate emp = map.get(names.get(position).toString());
		// A key with no entry in map shows a blank name instead of failing.
		tv_name.setText(emp == null ? "" : emp.getEmp_name());
		return convertView;
	}

	/** 拼音首字母（大写），不是字母的归到 "#" */
	private String firstChar(int position) {
		String pinyin = names.get(position).toString();
		// An empty key falls to "#"; otherwise the first character is upper-cased, so a key
		// starting with 'z' gives "Z" and one starting with a digit gives "#".
		String c = pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
		return c.matches("[A-Z]") ? c : "#";
	}
}
