/*
 * Handles AMap location results for the city-select screen. Only the AMapLocation overload does
 * work; the android.location callbacks are left empty. It reaches the activity through its static
 * stopLocation and getRegionLoader accessors.
 */
package unnamed;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.gartenix.shakecard.ui.CitySelect2Activity;

/** City select location: on the first fix stops locating, stores the city (AppConstants.selectedRegionId), shows it and broadcasts city_refresh so business opportunities switch to it. */
public class CitySelectLocationListener implements AMapLocationListener {
	final CitySelect2Activity activity;

	public CitySelectLocationListener(CitySelect2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Stops locating before parsing, so only one fix is handled even if this one fails.
		CitySelect2Activity.stopLocation(activity);
		try {
			int regionId = Integer.parseInt(location.getAdCode());
			if (regionId > 0) {
				// Integer division drops the last two digits of the adcode, e.g. 330106 / 100 *
				// 100 = 330100.
				AppConstants.selectedRegionId = regionId / 100 * 100;
				CitySelect2Activity.getRegionLoader(activity).loadCityName(AppConstants.selectedRegionId);
				activity.sendBroadcast(new Intent("com.gartenix.shakecard.city_refresh"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
