/*
 * Region-loader callback for the find-business screen that applies a loaded city. It shows the
 * city in the attention label and restores the selection for that city name. It then replaces the
 * selected region with a new one holding the city's ID and name, and applies the city ID. The
 * regions callback is empty.
 */
package unnamed;

import android.text.TextUtils;

import com.gartenix.business.model.Region;
import com.gartenix.shakecard.db.City;
import com.gartenix.shakecard.ui.FindBusinessActivity;

import java.util.ArrayList;

public class FindBusinessCityCallback implements RegionLoader.RegionCallback {
    final FindBusinessActivity activity;

    public FindBusinessCityCallback(FindBusinessActivity activity) {
        super();
        this.activity = activity;
    }

    public void onCityLoaded(City city, int type) {
        // The label may be absent, so it is checked before use. An empty city name shows the
        // prefix alone.
        if(FindBusinessActivity.getAttentionText(this.activity) != null) {
            FindBusinessActivity.getAttentionText(this.activity).setText(new StringBuilder("您的关注: ").append((TextUtils.isEmpty(city.getCityName()) ? "" : city.getCityName())).toString());
        }

        FindBusinessActivity.restoreSelectedItems(this.activity, city.getCityName());
        // A new Region is set first because the two setters that follow write to whatever
        // getSelectedRegion returns.
        FindBusinessActivity.setSelectedRegion(this.activity, new Region());
        FindBusinessActivity.getSelectedRegion(this.activity).setId(city.getRegionId());
        FindBusinessActivity.getSelectedRegion(this.activity).setName(city.getCityName());
        FindBusinessActivity.applyCity(this.activity, city.getRegionId());
    }

    public void onRegionsLoaded(ArrayList<Region> regions, int type) {
    }
}
