// Stands in for the AMap (Gaode) 2D map SDK's marker settings (com.amap.api.maps2d.model.MarkerOptions).
package com.amap.api.maps2d.model;

/**
 * What a marker shows and where.
 */
public class MarkerOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private float anchorU = 0.5f;
	private float anchorV = 1f;
	private boolean draggable;
	private int period = 20;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** The icon point placed on the position, as fractions of its width and height. */
	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	/** Refresh period of an animated icon, in frames. */
	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
