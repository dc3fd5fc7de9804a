// Stands in for the AMap (Gaode) location SDK's manager (com.amap.api.location.LocationManagerProxy).
// No positioning service can be had here: the position is the setting described in
// com.amap.api.services.core.Places (system property "shakecard.location"), named from its table.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out position fixes on the main thread. Each request gets one fix at once (unless the listener
 * is removed first); a continuous request (requestLocationUpdates) also gets a new fix whenever the
 * setting has changed, checked every minTime (at least a second).
 */
public class LocationManagerProxy {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/** Gaode's mixed positioning ("lbs"); minTime -1 asks for a single fix. */
	public void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		request(provider, listener);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		request(provider, listener);
		follow(provider, Math.max(minTime, 1000), listener);
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	/** Stops everything; the proxy is not used afterwards. */
	public void destory() {
		listeners.clear();
		handler.removeCallbacksAndMessages(null);
	}

	private void request(String provider, final AMapLocationListener listener) {
		if (listener == null) {
			return;
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		final AMapLocation fix = currentFix(provider);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(fix);
				}
			}
		});
	}

	private void follow(final String provider, final long every, final AMapLocationListener listener) {
		final double[] last = Places.devicePosition();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!listeners.contains(listener)) {
					return;
				}
				double[] now = Places.devicePosition();
				if (now[0] != last[0] || now[1] != last[1]) {
					last[0] = now[0];
					last[1] = now[1];
					listener.onLocationChanged(currentFix(provider));
				}
				handler.postDelayed(this, every);
			}
		}, every);
	}

	private static AMapLocation currentFix(String provider) {
		double[] position = Places.devicePosition();
		AMapLocation fix = new AMapLocation(provider == null ? "lbs" : provider);
		fix.setLatitude(position[0]);
		fix.setLongitude(position[1]);
		fix.setAccuracy(30f);
		fix.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		Places.Place place = Places.nearest(position[0], position[1]);
		if (place != null) {
			fix.setCity(place.city);
			fix.setAdCode(place.adcode);
			fix.setAddress(Places.addressOf(position[0], position[1]));
			extras.putString("citycode", place.citycode);
			extras.putString("desc", fix.getAddress());
		}
		fix.setExtras(extras);
		return fix;
	}
}
