// Stand-in for the Baidu map SDK (not served by any registry): something drawn over the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

	abstract int zIndex();

	abstract void draw(Canvas canvas, MapView view);
}
