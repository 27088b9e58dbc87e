/*
 * Stateless factory that passes the context, the value array and the label list straight into a
 * new GraphicalView.
 */
package com.zallarel.hualaishi.view;

import android.content.Context;

import org.achartengine.GraphicalView;

import java.util.ArrayList;

/**
 * 理财详情的收益折线图。
 */
public class ChartView {

	/**
	 * values 为纵轴数据，labels 为对应的横轴文字（日期）
	 */
	public GraphicalView CreateView(Context context, double[] values, ArrayList<String> labels) {
		return new GraphicalView(context, values, labels);
	}
}
