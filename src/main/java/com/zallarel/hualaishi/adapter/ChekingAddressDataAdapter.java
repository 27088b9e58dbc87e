/*
 * Lists address names in a dialog, showing getAddr_name of each HttpResultAddrRecordStatusPojo in
 * a row inflated from dialog_switch_attr_item and using positions as item ids.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultAddrRecordStatusPojo;

import java.util.List;

public class ChekingAddressDataAdapter extends BaseAdapter {
	LayoutInflater _LayoutInflater = null;
	private Context context;
	private List<HttpResultAddrRecordStatusPojo> listatte = null;

	public ChekingAddressDataAdapter(List<HttpResultAddrRecordStatusPojo> listatte, Context context) {
		this.listatte = listatte;
		// The inflater is taken from the context once, in the constructor, and reused for every
		// row.
		_LayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listatte.size();
	}

	@Override
	public Object getItem(int position) {
		return listatte.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call instead of reusing convertView.
		View view = _LayoutInflater.inflate(R.layout.dialog_switch_attr_item, null);
		if (view != null) {
			HttpResultAddrRecordStatusPojo atteInfo = listatte.get(position);
			TextView attename = (TextView) view.findViewById(R.id.tv_switch_attename);
			attename.setText(atteInfo.getAddr_name());
		}
		return view;
	}
}
