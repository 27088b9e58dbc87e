// Stand-in for achartengine's GraphicalView (achartengine is not served by any registry): a plain
// View that draws one series as a line chart, with the x labels under it and the min/max values
// beside it. Written from what com.zallarel.hualaishi.view.ChartView needs.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

public class GraphicalView extends View {

	private final double[] values;
	private final List<String> labels;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	/**
	 * Built from raw values and labels and drawing a fixed line chart itself, unlike achartengine,
	 * whose GraphicalView takes a chart object (usually made through ChartFactory) and draws
	 * whatever that chart and its renderer describe.
	 */
	public GraphicalView(Context context, double[] values, List<String> labels) {
		super(context);
		this.values = values;
		this.labels = labels;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 不给尺寸时：宽度占满，高度 200dp
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? (int) (300 * density) : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize((int) (200 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = values.length;
		if (n == 0) {
			return;
		}
		double min = values[0], max = values[0];
		for (double v : values) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		if (max == min) {
			max = min + 1;
		}
		float text = 11 * density;
		float left = 40 * density, right = getWidth() - 10 * density;
		float top = 10 * density, bottom = getHeight() - text * 2;

		paint.setTextSize(text);
		paint.setStrokeWidth(1);
		paint.setColor(Color.GRAY);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(format(max), left - 4, top + text / 2, paint);
		canvas.drawText(format(min), left - 4, bottom, paint);

		float step = n > 1 ? (right - left) / (n - 1) : 0;
		float lastX = 0, lastY = 0;
		for (int i = 0; i < n; i++) {
			float x = n > 1 ? left + step * i : (left + right) / 2;
			float y = (float) (bottom - (values[i] - min) / (max - min) * (bottom - top));
			paint.setColor(Color.parseColor("#ff6600"));
			paint.setStrokeWidth(2 * density);
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			canvas.drawCircle(x, y, 3 * density, paint);
			lastX = x;
			lastY = y;
			if (labels != null && i < labels.size()) {
				paint.setColor(Color.GRAY);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(labels.get(i), x, bottom + text * 1.5f, paint);
			}
		}
	}

	private static String format(double v) {
		return String.format("%.2f", v);
	}
}
