package unnamed;

import android.content.Context;

/** For the address editor: loads province, city and district of an existing region id into RegionCallback.onCityLoaded. */
public class CityPicker extends RegionLoader {

	public CityPicker(Context context) {
		super(context);
	}

	public void setRegionListener(RegionCallback callback) {
		setRegionCallback(callback);
	}

	public void setRegionId(int regionId) {
		if (regionId > 0) {
			loadCity(regionId);
		}
	}
}
