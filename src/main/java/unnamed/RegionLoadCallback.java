/*
 * Receives region lists and a looked-up city from RegionLoader and writes them into the owning
 * RegionPickerPopup. The levels chain: a province list (level 1) requests the first province's
 * cities, a city list (level 2) requests the first city's districts, and a district list (level 3)
 * ends the chain. At each level the popup's shared City is set to the first entry.
 */
package unnamed;

import com.gartenix.business.model.Region;
import com.gartenix.shakecard.db.City;

import java.util.ArrayList;

class RegionLoadCallback implements RegionLoader.RegionCallback {

    final RegionPickerPopup outer;

    RegionLoadCallback(RegionPickerPopup outer) {
        this.outer = outer;
    }

    @Override
    public void onRegionsLoaded(ArrayList<Region> paramArrayList, int paramInt) {
        switch (paramInt) {
            case 3:
                // 第一项为"全区"，使用当前城市的id
                if (outer.city == null) {
                    outer.city = new City();
                }
                // The array has one more slot than the loaded list: with 4 loaded districts it has
                // 5 slots, and loaded item k lands at index k+1.
                outer.districts = new Region[paramArrayList.size() + 1];
                Region region = new Region();
                region.setName("全区");
                region.setId(outer.city.getCityId());
                outer.districts[0] = region;
                // Choosing the whole city clears the district name and sets both the district id
                // and the region id to the city id.
                outer.city.setDistrictName("");
                outer.city.setDistrictId((int) region.getId());
                outer.city.setRegionId((int) region.getId());
                if (paramArrayList.size() > 0) {
                    for (int i = 1; i < paramArrayList.size() + 1; i++) {
                        outer.districts[i] = paramArrayList.get(i - 1);
                    }
                }
                // cityAdapter is the adapter bound to the district wheel, so the districts go
                // here.
                outer.cityAdapter.setRegions(outer.districts);
                outer.districtWheel.setCurrentItem(0);
                break;
            case 2:
                outer.cities = new Region[paramArrayList.size()];
                for (int i = 0; i < paramArrayList.size(); i++) {
                    outer.cities[i] = paramArrayList.get(i);
                }
                // provinceAdapter feeds the city wheel and districtAdapter feeds the province
                // wheel; these pairings must stay in step with RegionPickerPopup.initView.
                outer.provinceAdapter.setRegions(outer.cities);
                outer.cityWheel.setCurrentItem(0);
                if (outer.city == null) {
                    outer.city = new City();
                }
                // An empty list still resets the wheel but leaves the city fields alone and loads
                // no next level.
                if (paramArrayList.size() > 0) {
                    outer.city.setCityName(paramArrayList.get(0).getName());
                    outer.city.setCityId((int) paramArrayList.get(0).getId());
                    outer.city.setRegionId((int) paramArrayList.get(0).getId());
                    if (outer.cities.length > 0) {
                        outer.regionService.loadRegions((int) outer.cities[0].getId(),
                                3);
                    }
                }
                break;
            case 1:
                outer.provinces = new Region[paramArrayList.size()];
                for (int i = 0; i < paramArrayList.size(); i++) {
                    outer.provinces[i] = paramArrayList.get(i);
                }
                outer.districtAdapter.setRegions(outer.provinces);
                outer.provinceWheel.setCurrentItem(0);
                if (outer.city == null) {
                    outer.city = new City();
                }
                if (paramArrayList.size() > 0) {
                    outer.city.setProvinceName(paramArrayList.get(0).getName());
                    outer.city.setProvinceId((int) paramArrayList.get(0).getId());
                    if (outer.provinces.length > 0) {
                        outer.regionService.loadRegions((int) outer.provinces[0].getId(),
                                2);
                    }
                }
                break;

        }
    }

    @Override
    public void onCityLoaded(final City city, int paramInt) {
        // The popup stores city.copy(), while the original city object goes to
        // ProvinceSelectRunnable, which matches the city and then the district in steps 100 ms
        // apart.
        outer.city = city.copy();
        for (int i = 0; i < outer.provinces.length; i++) {
            if (outer.city.getProvinceId() == outer.provinces[i].getId()) {
                outer.provinceWheel.setCurrentItem(i);
                break;
            }
        }
        outer.handler.postDelayed(new ProvinceSelectRunnable(this, city), 100);
    }

}
