/*
 * Receives the region chosen in the picker popup. It stores the region ID on the company's
 * address, creating the address first if there is none, and shows province, city and district as
 * one label.
 */
package unnamed;

import com.gartenix.business.model.Address;
import com.gartenix.shakecard.db.City;
import com.gartenix.shakecard.ui.EditCompanyCardActivity;

public class CompanyCityPickerCallback implements RegionPickerPopup.OnRegionSelectedListener {
    final EditCompanyCardActivity activity;

    public CompanyCityPickerCallback(EditCompanyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onRegionSelected(City city, int type) {
        // A null selection leaves both the address and the label unchanged.
        if(city != null) {
            if(EditCompanyCardActivity.getAddress(this.activity) == null) {
                EditCompanyCardActivity.setAddress(this.activity, new Address());
            }

            EditCompanyCardActivity.getAddress(this.activity).setRegionId(city.getRegionId());
            // A district named "全区" is shown as empty, so province X, city Y and district "全区"
            // produce "X Y " with a trailing space.
            EditCompanyCardActivity.getRegionText(this.activity).setText(new StringBuilder(String.valueOf(city.getProvinceName())).append(" ").append(city.getCityName()).append(" ").append("全区".equals(city.getDistrictName()) ? "" : city.getDistrictName()).toString());
        }
    }
}
