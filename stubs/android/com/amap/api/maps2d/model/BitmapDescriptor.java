// Stands in for the AMap (Gaode) 2D map SDK's icon (com.amap.api.maps2d.model.BitmapDescriptor).
package com.amap.api.maps2d.model;

/**
 * An icon for markers, given by drawable resource.
 */
public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
