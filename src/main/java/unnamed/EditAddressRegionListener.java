/*
 * Fills EditAddressActivity's region fields from a City that RegionLoader delivers, storing
 * province, city, district and region id and showing the three names joined with no separator,
 * just as EditAddressCityListener does for a picked region.
 */
package unnamed;

import com.gartenix.business.model.Region;
import com.gartenix.shakecard.db.City;
import com.gartenix.shakecard.ui.EditAddressActivity;

import java.util.ArrayList;

public class EditAddressRegionListener implements RegionLoader.RegionCallback {

	final EditAddressActivity activity;

	public EditAddressRegionListener(EditAddressActivity activity) {
		this.activity = activity;
	}

	/**
	 * Region lists are ignored, so only the single-city result updates the screen; neither method
	 * uses the postcode argument.
	 */
	@Override
	public void onRegionsLoaded(ArrayList<Region> city, int postcode) {
	}

	@Override
	public void onCityLoaded(City city, int postcode) {

		EditAddressActivity.setProvince(activity, city.getProvinceName());
		EditAddressActivity.setCity(activity, city.getCityName());
		EditAddressActivity.setDistrict(activity, city.getDistrictName());
		EditAddressActivity.setRegionId(activity, city.getRegionId());
		EditAddressActivity.getRegionView(activity).setText(EditAddressActivity.getProvince(activity) + EditAddressActivity.getCity(activity) + EditAddressActivity.getDistrict(activity));
	}
}
