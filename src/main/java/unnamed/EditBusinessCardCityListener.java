/*
 * Applies a region picked in the popup to the business card: creates the card's Address if there
 * is none, sets its region id, and shows province, city and district separated by spaces.
 */
package unnamed;

import com.gartenix.business.model.Address;
import com.gartenix.shakecard.db.City;
import com.gartenix.shakecard.ui.EditBusinessCardActivity;

public class EditBusinessCardCityListener implements RegionPickerPopup.OnRegionSelectedListener {

	final EditBusinessCardActivity activity;

	public EditBusinessCardCityListener(EditBusinessCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegionSelected(City city, int position) {
		// A null city leaves both the address and the region text unchanged.
		if (city == null) {
			return;
		}
		if (EditBusinessCardActivity.getAddress(activity) == null) {
			EditBusinessCardActivity.setAddress(activity, new Address());
		}
		EditBusinessCardActivity.getAddress(activity).setRegionId(city.getRegionId());
		// A district named "全区" (whole area) is shown as empty, so province P and city C display
		// as "P C " with a trailing space.
		EditBusinessCardActivity.getRegionText(activity).setText(city.getProvinceName() + " " + city.getCityName() + " " + ("全区".equals(city.getDistrictName()) ? "" : city.getDistrictName()));
	}
}
