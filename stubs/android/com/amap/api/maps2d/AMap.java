// Stands in for the AMap (Gaode) 2D map SDK's map controller (com.amap.api.maps2d.AMap). No map
// tiles can be had here: the map keeps its camera, markers and my-location state, and drives the
// location source and camera listener the way the SDK does.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The map behind a MapView. It starts over Beijing at zoom 10, like the SDK.
 */
public class AMap {
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
	private OnCameraChangeListener cameraChangeListener;
	private LocationSource locationSource;
	private MyLocationStyle myLocationStyle;
	private boolean myLocationEnabled;
	private boolean sourceActive;
	private boolean paused;
	private Location myLocation;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			// the SDK centres the map on the first position it shows
			boolean first = myLocation == null && location != null;
			myLocation = location;
			if (first) {
				applyCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
			}
		}
	};

	AMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void moveCamera(CameraUpdate update) {
		applyCamera(update);
	}

	public void animateCamera(CameraUpdate update) {
		applyCamera(update);
	}

	/** Tells the listener only when the camera really moved, as the SDK does. */
	private void applyCamera(CameraUpdate update) {
		if (update == null) {
			return;
		}
		CameraPosition next = update.applyTo(cameraPosition);
		boolean moved = !next.target.equals(cameraPosition.target) || next.zoom != cameraPosition.zoom;
		cameraPosition = next;
		if (moved && cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(next);
			cameraChangeListener.onCameraChangeFinish(next);
		}
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraChangeListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** Removes every marker. */
	public void clear() {
		markers.clear();
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		this.myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		if (sourceActive && locationSource != null) {
			locationSource.deactivate();
			sourceActive = false;
		}
		this.locationSource = source;
		updateLocationSource();
	}

	/** While enabled (and a source is set), the source is active and feeds the position shown. */
	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
		updateLocationSource();
	}

	void onResume() {
		paused = false;
		updateLocationSource();
	}

	void onPause() {
		paused = true;
		updateLocationSource();
	}

	void onDestroy() {
		paused = true;
		updateLocationSource();
		markers.clear();
	}

	private void updateLocationSource() {
		boolean wanted = myLocationEnabled && !paused && locationSource != null;
		if (wanted && !sourceActive) {
			sourceActive = true;
			locationSource.activate(myLocationListener);
		} else if (!wanted && sourceActive) {
			sourceActive = false;
			if (locationSource != null) {
				locationSource.deactivate();
			}
		}
	}

	/** Camera moves: onCameraChange while moving, onCameraChangeFinish when settled. */
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}
}
