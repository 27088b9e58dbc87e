/*
 * A calendar view drawn entirely in onDraw. The constructor and each showCalendar call fill a 6×7
 * array with "yyyy-MM-dd" strings, then redraw. Backgrounds and marks are kept in two maps keyed
 * by the same normalized date string, so onDraw looks them up with each cell's string, and they
 * survive month changes. lastMonth and nextMonth only work out the new year and month and delegate
 * to showCalendar, which also notifies the month listener. Touches are mapped back to a row and
 * column by the same header and cell sizes that drawing uses.
 */
package com.zallarel.hualaishi.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 月历控件：一行星期（日…六），下面 6 行 × 7 列日期，从本月 1 号所在那一周的星期日排起，
 * 前后月的日子灰色显示。日期一律用 "yyyy-MM-dd"。
 * <ul>
 * <li>点一个格子回调 onCalendarClick(行 0-5, 列 0-6, 该格的日期)，前后月的格子报它们自己的日期；</li>
 * <li>显示的月份变了（lastMonth/nextMonth/showCalendar）回调 onCalendarDateChanged(年, 月 1-12)；</li>
 * <li>setCalendarDayBgColor 给某天画背景 drawable，addMarks 给某些天加标记（id 为 0 画一个圆点，
 * 否则画该 drawable）。</li>
 * </ul>
 */
public class KCalendar extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 6;
	private static final int COLS = 7;

	/**
	 * A single shared formatter serves cell filling, normalize() and today's date.
	 * SimpleDateFormat is not thread-safe, so it is only safe while all calls come from the UI
	 * thread. Locale.US keeps the digits ASCII, so the strings match the map keys.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Cached to scale the mark radius and the default width from dp to pixels.
	 */
	private final float density;

	private int calendarYear;
	private int calendarMonth; // 1-12
	/** 格子 [row][col] 对应的日期 */
	private final String[][] cells = new String[ROWS][COLS];
	/**
	 * A later call for the same date replaces the earlier drawable; entries are kept across month
	 * changes until removeAllBgColor.
	 */
	private final Map<String, Drawable> bgColors = new HashMap<String, Drawable>();
	/**
	 * If a date appears more than once in addMarks, the last id given wins.
	 */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();

	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		linePaint.setColor(0xffe0e0e0);
		markPaint.setColor(0xff3f9ae2);
		Calendar today = Calendar.getInstance();
		calendarYear = today.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so 1 is added to keep calendarMonth in the range 1-12 that
		// showCalendar and the listener use.
		calendarMonth = today.get(Calendar.MONTH) + 1;
		// The grid is filled here so that the first onDraw never sees null cells.
		fillCells();
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** 显示 year 年 month（1-12）月 */
	public void showCalendar(int year, int month) {
		// Month must be 1-12; it is stored as given, and onDraw builds its month prefix from it.
		calendarYear = year;
		calendarMonth = month;
		fillCells();
		invalidate();
		// Fires on every call, even when the same month is shown again.
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	/** 上个月 */
	public void lastMonth() {
		// Wraps across the year: January 2016 goes to December 2015, and nextMonth turns December
		// 2016 into January 2017.
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
	}

	/** 下个月 */
	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
	}

	/** 给 date 这天画背景 */
	@SuppressWarnings("deprecation")
	public void setCalendarDayBgColor(String date, int drawableRes) {
		// Normalizing lets "2016-5-3" match the cell "2016-05-03"; dates that do not parse are
		// dropped without an error.
		String key = normalize(date);
		if (key != null) {
			bgColors.put(key, getResources().getDrawable(drawableRes));
			invalidate();
		}
	}

	/** 去掉所有日期背景 */
	public void removeAllBgColor() {
		bgColors.clear();
		invalidate();
	}

	/** 给这些日期加标记，id 为标记的 drawable，0 为默认圆点 */
	public void addMarks(List<String> dates, int id) {
		// All dates are stored first and invalidate runs once, so adding many marks costs a single
		// redraw.
		for (String date : dates) {
			String key = normalize(date);
			if (key != null) {
				marks.put(key, id);
			}
		}
		invalidate();
	}

	/** 去掉某天的标记 */
	public void removeMark(String date) {
		String key = normalize(date);
		if (key != null) {
			marks.remove(key);
			invalidate();
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	/** "2016-5-3"、"2016-05-03 08:00" 之类统一成 "2016-05-03"，解析不了返回 null */
	private String normalize(String date) {
		if (date == null) {
			return null;
		}
		try {
			// parse(String) reads from the start and ignores trailing text, so "2016-05-03 08:00"
			// works; parsing is lenient by default, so "2016-13-01" rolls over to "2017-01-01".
			return format.format(format.parse(date.trim()));
		} catch (ParseException e) {
			return null;
		}
	}

	private void fillCells() {
		Calendar c = Calendar.getInstance();
		// clear() resets the time of day and leftover fields, so every cell string comes only from
		// the date set below.
		c.clear();
		c.set(calendarYear, calendarMonth - 1, 1);
		// Steps back to the Sunday on or before the 1st. For June 2016 the 1st is a Wednesday
		// (DAY_OF_WEEK 4), so 1 - 4 = -3 and the grid starts on May 29. Its 42 cells then run to
		// July 9.
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				cells[row][col] = format.format(c.getTime());
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	/**
	 * The header counts as 0.6 of a cell, so the height is split into 6.6 parts; at 660 px each
	 * cell is 100 and the header 60. Before layout getHeight() is 0, so every size is 0.
	 */
	private float cellHeight() {
		// 星期行占 0.6 个格子高
		return getHeight() / (ROWS + 0.6f);
	}

	private float headerHeight() {
		return cellHeight() * 0.6f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width limit from the parent, the view falls back to 320 dp.
			width = (int) (320 * density);
		}
		// Each cell is 0.8 times as high as it is wide; a width of 700 gives cells 100 wide and 80
		// high, so the height is 80 × 6.6 = 528. resolveSize then applies the parent's height
		// limit.
		int height = (int) (width / (float) COLS * 0.8f * (ROWS + 0.6f));
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / (float) COLS;
		float cellH = cellHeight();
		float headerH = headerHeight();
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// ascent is negative, so this offset moves the baseline down far enough that the text is
		// centered on the y passed to drawText.
		float textOffset = -(fm.ascent + fm.descent) / 2;

		textPaint.setColor(0xff888888);
		for (int col = 0; col < COLS; col++) {
			canvas.drawText(WEEK[col], cellW * col + cellW / 2, headerH / 2 + textOffset, textPaint);
		}

		// Today is worked out on every draw, so the red highlight moves on after midnight at the
		// next redraw.
		String today = format.format(Calendar.getInstance().getTime());
		// For example "2016-06-": only cells starting with it belong to the shown month; the
		// others are drawn grey.
		String monthPrefix = String.format(Locale.US, "%04d-%02d-", calendarYear, calendarMonth);
		for (int row = 0; row < ROWS; row++) {
			float top = headerH + cellH * row;
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			for (int col = 0; col < COLS; col++) {
				String date = cells[row][col];
				float left = cellW * col;
				// The background is drawn before the number so that the text stays on top, and it
				// fills the whole cell.
				Drawable bg = bgColors.get(date);
				if (bg != null) {
					bg.setBounds((int) left, (int) top, (int) (left + cellW), (int) (top + cellH));
					bg.draw(canvas);
				}
				// The today check comes first, so today is red even when it falls in a grey
				// spill-over cell.
				if (date.equals(today)) {
					textPaint.setColor(Color.RED);
				} else if (date.startsWith(monthPrefix)) {
					textPaint.setColor(0xff333333);
				} else {
					textPaint.setColor(0xffbbbbbb);
				}
				// substring(8) is the "dd" part, and parseInt drops the leading zero, so "09" is
				// drawn as "9".
				String day = String.valueOf(Integer.parseInt(date.substring(8)));
				canvas.drawText(day, left + cellW / 2, top + cellH / 2 + textOffset, textPaint);

				Integer mark = marks.get(date);
				if (mark != null) {
					// The mark sits at 82% of the cell height, below the centered number.
					drawMark(canvas, mark, left + cellW / 2, top + cellH * 0.82f);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void drawMark(Canvas canvas, int id, float cx, float cy) {
		// The radius is 2.5 dp. For a drawable mark, half is twice the radius, so the drawable is
		// a 10 dp square; at density 2 that is 20 px.
		float r = 2.5f * density;
		if (id == 0) {
			canvas.drawCircle(cx, cy, r, markPaint);
		} else {
			Drawable d = getResources().getDrawable(id);
			int half = (int) (r * 2);
			d.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
			d.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on ACTION_DOWN is what makes the view receive the matching ACTION_UP.
			return true;
		case MotionEvent.ACTION_UP:
			// y is measured from below the header. A tap in the header gives a small negative y,
			// for example -30 / 100 = -0.3, which the int cast truncates to row 0, so the y >= 0
			// check is what ignores header taps.
			float y = event.getY() - headerHeight();
			int row = (int) (y / cellHeight());
			int col = (int) (event.getX() / (getWidth() / (float) COLS));
			// row and col can fall outside the grid when the finger is lifted outside the view,
			// and these bounds keep cells[row][col] in range.
			if (y >= 0 && row < ROWS && col >= 0 && col < COLS) {
				if (onCalendarClickListener != null) {
					// Spill-over cells report their own date, so a tap on a grey cell gives a date
					// in the next or previous month.
					onCalendarClickListener.onCalendarClick(row, col, cells[row][col]);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** 点击日期 */
	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	/** 显示的月份变了 */
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
