/*
 * When city info loads, joins province, city and district names into one string and geocodes it
 * within the activity's current region id; a null city is ignored, whatever the error code.
 */
package unnamed;

import com.gartenix.shakecard.db.City;
import com.gartenix.shakecard.ui.SearchAddressActivity;

public class SearchAddressCityCallback implements CityHelper.CityCallback {

	final SearchAddressActivity activity;
	
	public SearchAddressCityCallback(SearchAddressActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCityInfoLoaded(final City city, int errorCode) {
		if(city != null){
			SearchAddressActivity.searchByLocationName(activity, city.getProvinceName() + city.getCityName() + city.getDistrictName(), String.valueOf(SearchAddressActivity.getRegionId(activity)));
		}
	}

}
