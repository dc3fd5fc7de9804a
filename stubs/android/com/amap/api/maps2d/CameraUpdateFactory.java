// Stands in for the AMap (Gaode) 2D map SDK's camera moves (com.amap.api.maps2d.CameraUpdateFactory).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

/**
 * Makes camera changes.
 */
public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	/** Centre the map on the point, keeping the zoom level. */
	public static CameraUpdate changeLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, null);
	}

	/** Zoom to the level (3 to 19 on the 2D map), keeping the centre. */
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, Math.max(3f, Math.min(19f, zoom)));
	}
}
