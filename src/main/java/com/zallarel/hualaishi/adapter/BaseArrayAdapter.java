/*
 * Generic list adapter that gives every row the same item layout. getView inflates a row or reuses
 * a recycled one, then hands the item, its position and the row to the subclass's bindView to
 * fill.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：每行用同一个布局，子类只需在 bindView 里绑定数据。
 */
public abstract class BaseArrayAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private int itemLayoutRes;
	private List<T> data;

	public BaseArrayAdapter(Context context, int itemLayoutRes, List<T> data) {
		this.inflater = LayoutInflater.from(context);
		this.itemLayoutRes = itemLayoutRes;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem is then never reached through getView, since no
		// positions exist.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	/**
	 * 行 id 即下标（XListView 有头部时，点击回调用 id 取数据）。
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the values of an earlier item. bindView must therefore set
		// every view it uses, or that earlier item's values remain on screen.
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutRes, parent, false);
		}
		bindView(getItem(position), position, convertView);
		return convertView;
	}

	/**
	 * 把 obj 的数据绑定到这一行的 view 上。
	 */
	public abstract void bindView(T obj, int position, View view);
}
