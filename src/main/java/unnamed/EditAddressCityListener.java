/*
 * Copies the province, city, district and region id of a region picked in the popup into
 * EditAddressActivity, then shows the three names in the region view.
 */
package unnamed;

import com.gartenix.shakecard.db.City;
import com.gartenix.shakecard.ui.EditAddressActivity;

public class EditAddressCityListener implements RegionPickerPopup.OnRegionSelectedListener {

	final EditAddressActivity activity;

	public EditAddressCityListener(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegionSelected(City city, int position) {
		EditAddressActivity.setProvince(activity, city.getProvinceName());
		EditAddressActivity.setCity(activity, city.getCityName());
		EditAddressActivity.setDistrict(activity, city.getDistrictName());
		EditAddressActivity.setRegionId(activity, city.getRegionId());
		// The text is read back from the activity's stored values after they are set and joined
		// with no separator, so province A, city B and district C show as "ABC".
		EditAddressActivity.getRegionView(activity).setText(EditAddressActivity.getProvince(activity) + EditAddressActivity.getCity(activity) + EditAddressActivity.getDistrict(activity));
	}
}
