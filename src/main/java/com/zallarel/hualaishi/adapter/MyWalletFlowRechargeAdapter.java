package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.fivecourier.R;

import java.util.ArrayList;
import java.util.List;

public class MyWalletFlowRechargeAdapter extends BaseAdapter {

	List<String> data_list = new ArrayList<String>();
	int layoutId;
	/**
	 * i is the selected position as a decimal string, or "" for no selection. A null value throws
	 * in getView.
	 */
	String i;
	private Context mContext;
	private LayoutInflater mInflater;

	public MyWalletFlowRechargeAdapter(Context context,List<String> data_list,
			int layoutId, String i) {
		this.layoutId = layoutId;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.data_list = data_list;
		this.i = i;
	}

	@Override
	public int getCount() {
		// How many items are in the data set represented by this Adapter
		return (data_list == null) ? 0 : data_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Get the data item associated with the specified position
		// in the data set
		return data_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get a View that displays the data at the specified position
		// in the data set
		// 减少findViewById的使用，把ViewHolder实现绑定相应的子组件，通过setTag把ViewHolder保存起来
		ItemViewTag viewTag;
		if (convertView == null) {
			// 避免每次都加载布局。不检查，一遍又一遍的充气布局，而不是重用旧看法，列表的重要变得像生命一样缓慢。
			convertView = mInflater.inflate(layoutId, null);
			// 构造一个自定义视图
			viewTag = new ItemViewTag(
					(TextView) convertView.findViewById(R.id.tv_flow_num));
			// 设置标签
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}
		// 选中项高亮
		if (!i.equals("") &&i.equals(new StringBuilder(String.valueOf(position)).toString())) {
			viewTag.mName.setTextColor(convertView.getResources().getColor(
					R.color.mywellat_top));
			convertView
					.setBackgroundResource(R.drawable.mywallet_flow_bg);
		} else {
			viewTag.mName.setTextColor(convertView.getResources().getColor(
					R.color.gray));
			convertView.setBackgroundResource(R.drawable.check_bg);
		}
		String name = data_list.get(position);
		viewTag.mName.setText(name);
		return convertView;
	}

	class ItemViewTag {
		protected TextView mName;

		public ItemViewTag(TextView name) {
			this.mName = name;
		}
	}
}
