package unnamed;

import android.content.Context;

/**
 * 地址编辑页用：按已有的地区 id 取出省市区，交给 RegionCallback.onCityLoaded。
 */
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
