/*
 * Fills rows of wallet entries from AddFanction items. Each row shows a name, an icon whose
 * drawable id is stored as a string, and a red dot. Rows are reused through convertView, with an
 * ItemViewTag kept in the row's tag. The info string, fixed at construction, controls the red dot
 * on the order-management entry.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.request.AddFanction;

import java.util.ArrayList;
import java.util.List;

public class MyWellatMainCheckAdapter extends BaseAdapter {
	List<AddFanction> data_list = new ArrayList<AddFanction>();
	/**
	 * getView overwrites this with the item being bound, so after a pass it holds the last item
	 * shown.
	 */
	AddFanction add = new AddFanction();
	int layoutId;
	String info;
	private Context mContext;
	private LayoutInflater mInflater;

	public MyWellatMainCheckAdapter(Context context, List<AddFanction> list, String info,
			int layoutId) {
		this.layoutId = layoutId;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.data_list = list;
		this.info = info;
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
					(ImageView) convertView.findViewById(R.id.iv_check_ord),
					(TextView) convertView.findViewById(R.id.tv_check_ord),
					(ImageView) convertView.findViewById(R.id.iv_red_point));
			// 设置标签
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}

		// 设置名称颜色
		add = data_list.get(position);
		// The "添加" entry is drawn in gray and every other name in black. Both branches set a
		// color, so a reused row never keeps its previous one.
		if (add.getName().equals("添加")) {
			viewTag.mName.setTextColor(convertView.getResources().getColor(
					R.color.atte_gray));
		}else {
			viewTag.mName.setTextColor(convertView.getResources().getColor(
					R.color.black));
		}
		// 设置名称
		viewTag.mName.setText(add.getName());
		
		// 设置icon
		viewTag.mIcon.setBackgroundResource(Integer.parseInt(add.getImgId()));
		// The icon above takes getImgId() as a decimal resource id, so a non-numeric value throws
		// NumberFormatException. The red dot shows only on the "订单管理" entry, and only when info is
		// non-null and not "0"; every other row hides it.
		if (add.getName().equals("订单管理") && info!=null &&! info.equals("0")) {
			viewTag.iv_red_point.setVisibility(View.VISIBLE);
		} else {
			viewTag.iv_red_point.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ItemViewTag {
		protected ImageView mIcon;
		protected ImageView iv_red_point;
		protected TextView mName;

		public ItemViewTag(ImageView icon, TextView name, ImageView iv_red_point) {
			this.mName = name;
			this.mIcon = icon;
			this.iv_red_point = iv_red_point;
		}
	}

}
