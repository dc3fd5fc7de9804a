/*
 * Applies region loader results to the city selection screen. Code 5 answers a name search started
 * by CitySelectSearchWatcher, and code 6 delivers the regions from which the city list is built;
 * any other code is ignored. A loaded current city becomes the selected region that
 * CitySelectConfirmListener returns.
 */
package unnamed;

import android.view.View;
import com.gartenix.business.model.Region;
import com.gartenix.shakecard.db.City;
import com.gartenix.shakecard.ui.CitySelect2Activity;

import java.util.ArrayList;

/**
 * 城市选择地域选择回调
 */
public class CitySelectCallback implements RegionLoader.RegionCallback {
    final CitySelect2Activity activity;

    public CitySelectCallback(CitySelect2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionsLoaded(ArrayList<Region> arrayList, int i) {
        switch (i) {
            case 5:
                CitySelect2Activity.setSearchRegions(this.activity, arrayList);
                // Example: a search with no matches stores an empty list, so the empty view shows
                // and the search list hides; with two matches, the adapter gets those two regions.
                if (CitySelect2Activity.getSearchRegions(this.activity).size() > 0) {
                    CitySelect2Activity.getEmptyView(this.activity).setVisibility(View.GONE);
                    CitySelect2Activity.getSearchListView(this.activity).setVisibility(View.VISIBLE);
                    CitySelect2Activity.getSearchAdapter(this.activity).setRegions(CitySelect2Activity.getSearchRegions(this.activity));
                    break;
                } else {
                    CitySelect2Activity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
                    CitySelect2Activity.getSearchListView(this.activity).setVisibility(View.GONE);
                    break;
                }
            case 6:
                // The built city list is stored first and then read back for the city adapter,
                // while the empty and search views are hidden.
                CitySelect2Activity.setCityList(this.activity, CitySelect2Activity.buildCityList(this.activity, arrayList));
                CitySelect2Activity.getEmptyView(this.activity).setVisibility(View.GONE);
                CitySelect2Activity.getSearchListView(this.activity).setVisibility(View.GONE);
                CitySelect2Activity.getCityListView(this.activity).setVisibility(View.VISIBLE);
                CitySelect2Activity.getCityAdapter(this.activity).setRegions(CitySelect2Activity.getCityList(this.activity));
                break;
        }
    }

    @Override
    public void onCityLoaded(City city, int i) {
        // A fresh Region is made from the city's name and region id instead of reusing a listed
        // region.
        CitySelect2Activity.setSelectedRegion(this.activity, new Region());
        CitySelect2Activity.getSelectedRegion(this.activity).setName(city.getName());
        CitySelect2Activity.getSelectedRegion(this.activity).setId(city.getRegionId());
        CitySelect2Activity.getCurrentCityText(this.activity).setText(city.getName());
    }
}
