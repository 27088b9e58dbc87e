/*
 * Tracks vertical finger movement in onTouchEvent and turns it into padding. headerVisible drives
 * a negative top padding on the header, and footerPull drives a bottom padding on the footer.
 * Releasing past a threshold sets refreshing or loading, updates the state views and calls the
 * listener. The caller ends each with stopRefresh or stopLoadMore, and while a flag is set no new
 * refresh or load of that kind starts. Touch events are always passed on to ListView, so normal
 * scrolling continues.
 */
package com.zallarel.hualaishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tz.fivecourier.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 头部（xlistview_header）在列表顶端下拉时露出，松开超过整个头部高度时回调 onRefresh；
 * 底部（xlistview_footer）点击或在列表末尾上拉松开时回调 onLoadMore。
 */
public class XListView extends ListView {

	private static final float PULL_RATE = 1.8f; // 手指移动距离与头部露出高度之比
	private static final int PULL_LOAD_DISTANCE = 50; // 上拉超过这么多像素松开才加载

	/**
	 * State codes shared by the header and footer views; in the footer, LOADING shows only the
	 * progress bar.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private IXListViewListener listener;
	/**
	 * -1 means no gesture is in progress; a MOVE that arrives before any DOWN takes its own
	 * position as the start.
	 */
	private float lastY = -1;

	// 头部：外层 LinearLayout 用负的 paddingTop 只露出下面一截
	private LinearLayout headerView;
	private View headerContent, headerArrow, headerProgress;
	private TextView headerHint, headerTime;
	private int headerHeight;
	/**
	 * How much of the header currently shows, never negative; 0 hides it completely.
	 */
	private int headerVisible;
	private boolean pullRefreshEnable = true;
	private boolean refreshing = false;

	// 底部：上拉时加大 paddingBottom
	private LinearLayout footerView;
	private View footerContent, footerProgress;
	private TextView footerHint;
	/**
	 * Extra bottom padding from pulling up, never negative.
	 */
	private int footerPull;
	private boolean pullLoadEnable;
	private boolean loading = false;
	private boolean footerAdded = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		headerView = new LinearLayout(context);
		headerContent = inflater.inflate(R.layout.xlistview_header, headerView, false);
		headerView.addView(headerContent);
		headerArrow = headerContent.findViewById(R.id.xlistview_header_arrow);
		headerProgress = headerContent.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerContent.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerContent.findViewById(R.id.xlistview_header_time);
		setHeaderState(STATE_NORMAL);
		// 头部完全露出时的高度
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		setHeaderVisible(0);
		// Added as a non-selectable row, so it takes position 0 and shifts the adapter rows down
		// by one.
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerContent = inflater.inflate(R.layout.xlistview_footer, footerView, false);
		footerView.addView(footerContent);
		footerProgress = footerContent.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerContent.findViewById(R.id.xlistview_footer_hint_textview);
		// Starts disabled: the footer content is GONE and not clickable until
		// setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部放在调用者自己加的 footer 之后，保证它在最下面
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// INVISIBLE keeps the content's space, so headerHeight still matches the layout.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			loading = false;
			footerContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			footerContent.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
			// Setting a click listener makes a view clickable and clearing it does not undo that,
			// so clickable is reset explicitly.
			footerView.setClickable(false);
		}
	}

	/** 刷新完成，收起头部 */
	public void stopRefresh() {
		// Acts only while a refresh runs, so a stray call does not collapse a header the user is
		// pulling.
		if (refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
			setHeaderVisible(0);
		}
	}

	/** 加载完成，底部恢复 */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** 头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerVisible > 0 || dy > 0)) {
				// Example: a 90-pixel drag down grows the header by 50 pixels, and once more than
				// headerHeight shows the hint switches to ready. setSelection(0) keeps the list
				// pinned at its top while the header grows.
				setHeaderVisible(headerVisible + (int) (dy / PULL_RATE));
				setHeaderState(headerVisible > headerHeight ? STATE_READY : STATE_NORMAL);
				setSelection(0);
			} else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || dy < 0)) {
				// getCount includes the header and footer, so this branch needs the footer row in
				// view. dy is negative when pulling up, hence the minus.
				setFooterPull(footerPull - (int) (dy / PULL_RATE));
				setFooterState(footerPull > PULL_LOAD_DISTANCE ? STATE_READY : STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (headerVisible > 0) {
				// headerVisible must exceed the full header height. When a refresh starts, the
				// header settles at exactly headerHeight; otherwise it collapses to 0.
				if (pullRefreshEnable && !refreshing && headerVisible > headerHeight) {
					refreshing = true;
					setHeaderState(STATE_LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				setHeaderVisible(refreshing ? headerHeight : 0);
			}
			if (footerPull > 0) {
				// Releasing with more than 50 pixels of pull starts a load, and the padding is
				// dropped either way.
				if (pullLoadEnable && footerPull > PULL_LOAD_DISTANCE) {
					startLoadMore();
				}
				setFooterPull(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Stops a footer click and a pull-up from both starting a load.
		if (loading) {
			return;
		}
		loading = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderVisible(int height) {
		headerVisible = Math.max(height, 0);
		// Example: with headerHeight 60 and 20 pixels visible, the top padding is -40, which hides
		// all but the bottom 20 pixels.
		headerView.setPadding(0, headerVisible - headerHeight, 0, 0);
	}

	private void setFooterPull(int pull) {
		footerPull = Math.max(pull, 0);
		footerView.setPadding(0, 0, 0, footerPull);
	}

	private void setHeaderState(int state) {
		headerArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		// The arrow turns upside down in the ready state.
		headerArrow.setRotation(state == STATE_READY ? 180 : 0);
		headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		headerHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
				: state == STATE_LOADING ? R.string.xlistview_header_hint_loading
						: R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		footerHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		footerHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
