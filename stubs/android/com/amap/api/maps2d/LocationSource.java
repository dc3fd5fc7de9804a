// Stands in for the AMap (Gaode) 2D map SDK's my-location source (com.amap.api.maps2d.LocationSource).
package com.amap.api.maps2d;

import android.location.Location;

/**
 * Supplies the device position to the map while my-location is enabled.
 */
public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	/** The map's end: give it each new position. */
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
