// Stands in for the AMap (Gaode) location SDK's listener (com.amap.api.location.AMapLocationListener).
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Receives Gaode fixes; it is also a platform LocationListener.
 */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
