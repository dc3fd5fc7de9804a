package unnamed;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.gartenix.shakecard.ui.CitySelect2Activity;

/**
 * 城市选择页的定位：第一次定位到后停止定位，记下所在城市（AppConstants.selectedRegionId），在页面上显示它，
 * 并发 city_refresh 广播让找商机页换到这个城市。
 */
public class CitySelectLocationListener implements AMapLocationListener {
	final CitySelect2Activity activity;

	public CitySelectLocationListener(CitySelect2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		CitySelect2Activity.stopLocation(activity);
		try {
			int regionId = Integer.parseInt(location.getAdCode());
			if (regionId > 0) {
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
