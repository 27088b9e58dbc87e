// Stand-in for the Baidu map SDK (not served by any registry): the map shown by a MapView. It
// keeps the status, the "my location" layer and the overlays, and has its MapView redraw them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {

	private final MapView view;
	MapStatus status = new MapStatus(null, 12);
	MyLocationConfiguration locationConfiguration = new MyLocationConfiguration(
			MyLocationConfiguration.LocationMode.NORMAL, true, null);
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	final List<Overlay> overlays = new ArrayList<Overlay>();

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
		view.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		view.invalidate();
	}

	/** 替身地图没有动画，直接到位 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		Collections.sort(overlays, new Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return a.zIndex() - b.zIndex();
			}
		});
		view.invalidate();
		return overlay;
	}
}
