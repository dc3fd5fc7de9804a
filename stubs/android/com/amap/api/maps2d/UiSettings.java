// Stands in for the AMap (Gaode) 2D map SDK's control settings (com.amap.api.maps2d.UiSettings).
package com.amap.api.maps2d;

/**
 * Which map controls are shown.
 */
public class UiSettings {
	private boolean myLocationButtonEnabled;
	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		this.myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		this.zoomControlsEnabled = enabled;
	}
}
