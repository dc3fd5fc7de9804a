// Stands in for the AMap (Gaode) 2D map SDK's camera move (com.amap.api.maps2d.CameraUpdate).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

/**
 * A camera change: a new centre, a new zoom level, or both. Made by CameraUpdateFactory.
 */
public class CameraUpdate {
	private final LatLng target;
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** The camera after this change is applied to from. */
	CameraPosition applyTo(CameraPosition from) {
		return new CameraPosition(target != null ? target : from.target,
				zoom != null ? zoom : from.zoom, from.tilt, from.bearing);
	}
}
