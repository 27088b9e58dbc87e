// Stand-in for the Baidu location SDK (not served by any registry): the location device. It
// reports the position the run sets with setLocation(); until one is set it has no fix. After
// start() it delivers a fix to the registered listeners on the main looper, then again every scan
// span (once only when the span is below 1000 ms), until stop().
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	/** 上报的精度(米) */
	private static final float RADIUS = 10f;

	private static volatile double[] position;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			double[] p = position;
			if (p != null) {
				BDLocation location = new BDLocation(p[0], p[1], RADIUS);
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
			if (option.scanSpan >= 1000 || p == null) {
				handler.postDelayed(this, Math.max(option.scanSpan, 1000));
			}
		}
	};

	public LocationClient(Context context) {
	}

	/** Sets the position the device reports from now on (set by the test or the runner). */
	public static void setLocation(double latitude, double longitude) {
		position = new double[] { latitude, longitude };
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}
}
