// Stand-in for the Baidu map SDK (not served by any registry): the map renderer. A plain View
// with no tiles: a plain background with the overlays and "my location" drawn at their
// projected places (Web Mercator around the map's centre at its zoom level). Takes no gestures.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

	private static final double EARTH_CIRCUMFERENCE = 40075016.686; // 米

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** 替身地图不在后台做事，暂停/恢复无事可做 */
	public void onPause() {
	}

	/**
	 * Empty, like onPause. The SDK's MapView expects the activity to call onResume and onPause so
	 * it can resume and pause its map rendering, which this stub does not do.
	 */
	public void onResume() {
	}

	public void onDestroy() {
		map.overlays.clear();
		map.myLocationData = null;
	}

	/** 每度经度对应的像素 */
	private double pixelsPerDegree() {
		return 256 * Math.pow(2, map.status.zoom) / 360;
	}

	private static double mercatorY(double latitude) {
		return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
	}

	/** 地图中心：设置过的中心，否则我的位置 */
	private LatLng center() {
		if (map.status.target != null)
			return map.status.target;
		if (map.myLocationData != null)
			return new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
		return new LatLng(0, 0);
	}

	PointF toScreen(LatLng point) {
		LatLng c = center();
		double scale = pixelsPerDegree();
		float x = (float) (getWidth() / 2.0 + (point.longitude - c.longitude) * scale);
		float y = (float) (getHeight() / 2.0
				- (mercatorY(point.latitude) - mercatorY(c.latitude)) * scale);
		return new PointF(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		for (Overlay overlay : map.overlays) {
			overlay.draw(canvas, this);
		}
		if (map.myLocationEnabled && map.myLocationData != null) {
			drawMyLocation(canvas, map.myLocationData);
		}
	}

	private void drawMyLocation(Canvas canvas, MyLocationData data) {
		PointF p = toScreen(new LatLng(data.latitude, data.longitude));
		MyLocationConfiguration conf = map.locationConfiguration;
		// 精度圈
		double metersPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(data.latitude))
				/ (256 * Math.pow(2, map.status.zoom));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(0x40, 0x33, 0x88, 0xFF));
		canvas.drawCircle(p.x, p.y, (float) (data.accuracy / metersPerPixel), paint);
		if (conf.enableDirection) {
			double a = Math.toRadians(data.direction);
			paint.setColor(Color.rgb(0x33, 0x88, 0xFF));
			paint.setStrokeWidth(4);
			canvas.drawLine(p.x, p.y, (float) (p.x + 30 * Math.sin(a)),
					(float) (p.y - 30 * Math.cos(a)), paint);
		}
		Bitmap icon = conf.customMarker == null ? null
				: BitmapFactory.decodeResource(getResources(), conf.customMarker.resId);
		if (icon != null) {
			canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
		} else {
			paint.setColor(Color.WHITE);
			canvas.drawCircle(p.x, p.y, 12, paint);
			paint.setColor(Color.rgb(0x33, 0x88, 0xFF));
			canvas.drawCircle(p.x, p.y, 9, paint);
		}
	}
}
