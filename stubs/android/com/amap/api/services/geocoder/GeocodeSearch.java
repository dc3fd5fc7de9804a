// Stands in for the AMap (Gaode) search SDK's geocoder (com.amap.api.services.geocoder.GeocodeSearch).
// Gaode's service can't be reached here: both directions are answered from the small place table
// in com.amap.api.services.core.Places.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns address text into positions and positions into addresses. Answers come to the listener
 * on the main thread with code 0.
 */
public class GeocodeSearch {
	/** Coordinates in Gaode's own system. */
	public static final String AMAP = "autonavi";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Reverse geocoding: the address of the query's point. */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		LatLonPoint point = query.getPoint();
		String address = point == null ? null
				: Places.addressOf(point.getLatitude(), point.getLongitude());
		final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(address));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}

	/** Geocoding: the position of the query's address text. */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
		Places.Place place = Places.geocode(query.getLocationName(), query.getCity());
		if (place != null) {
			// The address is given as far as the text matched: the place, its district or its city.
			String text = query.getLocationName();
			String formatAddress = text.contains(place.name) ? place.formatAddress()
					: text.contains(place.district) ? place.area() : place.cityArea();
			addresses.add(new GeocodeAddress(formatAddress, place.city,
					new LatLonPoint(place.latitude, place.longitude)));
		}
		final GeocodeResult result = new GeocodeResult(query, addresses);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(result, 0);
				}
			}
		});
	}

	/** Receives both kinds of answer; code 0 means the search ran. */
	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
