/*
 * Responds to a change on any of the popup's three wheels by copying the selected region's name
 * and id into the shared city. A province change resets the city wheel to its first entry and
 * loads that province's cities (level 2). A city change resets the district wheel and loads that
 * city's districts (level 3). A district change also sets the region id, which ends the cascade.
 */
package unnamed;

import kankan.wheel.widget.WheelView;

class RegionWheelListener implements cyc {

    final RegionPickerPopup outer;

    RegionWheelListener(RegionPickerPopup outer) {
        this.outer = outer;
    }

    @Override
    public void a(WheelView wheel, int oldValue, int newValue) {
        if (wheel == outer.provinceWheel) {
            int regionId = (int) outer.provinces[outer.provinceWheel.getCurrentItem()].getId();
            String provinceName = outer.provinces[outer.provinceWheel.getCurrentItem()].getName();
            outer.city.setProvinceName(provinceName);
            outer.city.setProvinceId(regionId);
            outer.cityWheel.setCurrentItem(0);

            outer.regionService.loadRegions(regionId,
                    2);
        } else if (wheel == outer.cityWheel) {
            int regionId = (int) outer.cities[outer.cityWheel.getCurrentItem()].getId();
            String cityName = outer.cities[outer.cityWheel.getCurrentItem()].getName();
            outer.city.setCityName(cityName);
            outer.city.setCityId(regionId);
            outer.districtWheel.setCurrentItem(0);
            outer.regionService.loadRegions(regionId,
                    3);
        } else if (wheel == outer.districtWheel) {
            int regionId = (int) outer.districts[outer.districtWheel.getCurrentItem()].getId();
            String districtName = outer.districts[outer.districtWheel.getCurrentItem()].getName();
            outer.city.setDistrictName(districtName);
            outer.city.setDistrictId(regionId);
            // The region id becomes the selected district's id, or the city id when the whole-city
            // entry at index 0 is chosen.
            outer.city.setRegionId(regionId);
        }
    }

}
