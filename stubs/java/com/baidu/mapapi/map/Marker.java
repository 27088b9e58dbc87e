// Stand-in for the Baidu map SDK (not served by any registry): an icon at a point of the map.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	private final LatLng position;
	private final BitmapDescriptor icon;
	private final int zIndex;
	Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
	}

	/** 替身地图不接受手势，标注拖不动 */
	public void setDraggable(boolean draggable) {
	}

	@Override
	int zIndex() {
		return zIndex;
	}

	/** 图标底边中点对准标注位置 */
	@Override
	void draw(Canvas canvas, MapView view) {
		if (position == null || icon == null)
			return;
		Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), icon.resId);
		if (bitmap == null)
			return;
		PointF p = view.toScreen(position);
		canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), null);
	}
}
