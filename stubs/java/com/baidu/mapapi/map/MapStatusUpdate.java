// Stand-in for the Baidu map SDK (not served by any registry): a change of the map's status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final LatLng target;
	private final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** 未给出的部分沿用当前状态 */
	MapStatus applyTo(MapStatus current) {
		return new MapStatus(target != null ? target : current.target,
				zoom != null ? zoom : current.zoom);
	}
}
