/*
 * Divides its height into equal cells, one per letter in b, and draws each letter centred in its
 * cell, with the cell at index choose highlighted. Touch events map the finger's y position to a
 * cell index. The listener fires only when that index changes to a valid one. Lifting or
 * cancelling clears the highlight and the tinted background.
 */
package com.zallarel.hualaishi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引栏：竖排画出 setB 给的字母，手指按下或滑过某个字母时回调它。
 */
public class ContactsActivtiyRightTool extends View {

	private String[] b = new String[0];
	private OnTouchingLetterChangedListener listener;
	private int choose = -1; // 当前按住的字母下标
	private Paint paint = new Paint();

	public ContactsActivtiyRightTool(Context context) {
		super(context);
	}

	public ContactsActivtiyRightTool(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactsActivtiyRightTool(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 设置索引字母 */
	public void setB(String[] letters) {
		b = letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (b.length == 0) {
			return;
		}
		int width = getWidth();
		// Example: a height of 520 with 26 letters gives 20-pixel cells, and the text size is then
		// 80% of the smaller of 20 and the width.
		float single = (float) getHeight() / b.length;
		paint.setAntiAlias(true);
		paint.setTextSize(Math.min(single * 0.8f, width * 0.8f));
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			float x = (width - paint.measureText(b[i])) / 2;
			// ascent is negative, so subtracting half of ascent plus descent puts the text's
			// vertical centre on the cell centre.
			float y = single * i + single / 2 - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(b[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			invalidate();
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			setBackgroundColor(Color.parseColor("#30000000"));
		}
		// Example: y = 130 on a 520-pixel view with 26 letters gives 6.5, truncated to 6. A finger
		// dragged above or below the view gives an out-of-range index, which is ignored.
		int c = (int) (event.getY() / getHeight() * b.length);
		if (c != choose && c >= 0 && c < b.length) {
			choose = c;
			if (listener != null) {
				listener.onTouchingLetterChanged(b[c]);
			}
			invalidate();
		}
		return true;
	}

	/**
	 * 触摸的字母变化时回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
