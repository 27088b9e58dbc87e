/*
 * A long press sets dragging and records the pressed position. While dragging, every touch event
 * is consumed here instead of reaching GridView. Each move onto a different cell reports the old
 * and new positions and makes that cell the tracked one. layoutChildren keeps only the child
 * showing dragPosition half-transparent.
 */
package com.zallarel.hualaishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的 GridView：长按一个格子后拖到别的格子上，每跨过一格回调一次 onChange(from, to)，
 * 由调用者调整数据并刷新适配器。
 */
public class DragGridView extends GridView {

	private OnChanageListener onChanageListener;
	private boolean dragging = false;
	private int dragPosition = INVALID_POSITION; // 被拖动的数据当前所在的位置

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// This listener is set through super, so a later call to setOnItemLongClickListener
		// replaces it and long presses no longer start a drag.
		super.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragging = true;
				dragPosition = position;
				view.setAlpha(0.5f);
				getParent().requestDisallowInterceptTouchEvent(true); // 外层 ScrollView 不抢手势
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener l) {
		onChanageListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Points between cells give INVALID_POSITION and are ignored, so a quick move can skip
			// cells and report a jump of more than one.
			if (to != INVALID_POSITION && to != dragPosition) {
				if (onChanageListener != null) {
					onChanageListener.onChange(dragPosition, to);
				}
				dragPosition = to;
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			dragPosition = INVALID_POSITION;
			requestLayout();
			break;
		}
		return true;
	}

	/** 被拖动的格子半透明，其余恢复 */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		for (int i = 0; i < getChildCount(); i++) {
			// Children are indexed from the first visible position: with first visible position 8,
			// child 2 shows position 10. Recycled views get their alpha reset to 1 here.
			getChildAt(i).setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0.5f : 1f);
		}
	}

	/**
	 * 拖动换位时回调：from 位置的数据移到了 to 位置
	 */
	public interface OnChanageListener {
		void onChange(int from, int to);
	}
}
