// Stands in for the AMap (Gaode) 2D map SDK's marker (com.amap.api.maps2d.model.Marker).
package com.amap.api.maps2d.model;

/**
 * A marker placed on the map.
 */
public class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}
}
