/*
 * The middle step of restoring a saved city. It finds the saved city id among the loaded cities,
 * moves the city wheel there, and posts DistrictSelectRunnable 100 ms later to pick the district.
 * When no city matches, the district step is never posted.
 */
package unnamed;

import com.gartenix.shakecard.db.City;

class ProvinceSelectRunnable implements Runnable {

    final RegionLoadCallback outer;
    private final City city;

    ProvinceSelectRunnable(RegionLoadCallback outer, City city) {
        this.outer = outer;
        this.city = city;
    }

    @Override
    public void run() {
        for (int i = 0; i < outer.outer.cities.length; i++) {
            if (city.getCityId() == outer.outer.cities[i].getId()) {
                outer.outer.cityWheel.setCurrentItem(i);
                outer.outer.handler.postDelayed(new DistrictSelectRunnable(this, city), 100);
                break;
            }
        }
    }

}
