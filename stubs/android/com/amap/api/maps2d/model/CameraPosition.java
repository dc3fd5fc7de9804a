// Stands in for the AMap (Gaode) 2D map SDK's camera state (com.amap.api.maps2d.model.CameraPosition).
package com.amap.api.maps2d.model;

/**
 * Where the map looks: its centre (target) and zoom level.
 */
public class CameraPosition {
	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}
}
