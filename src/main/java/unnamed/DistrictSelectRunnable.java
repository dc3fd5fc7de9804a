/*
 * The last step of restoring a saved city. Through outer.outer.outer it reaches the popup, scans
 * the loaded districts for the saved district id and moves the district wheel to the first match;
 * if nothing matches, the wheel stays where it was.
 */
package unnamed;

import com.gartenix.shakecard.db.City;

class DistrictSelectRunnable implements Runnable {

    final ProvinceSelectRunnable outer;
    private final City city;

    DistrictSelectRunnable(ProvinceSelectRunnable outer, City city) {
        this.outer = outer;
        this.city = city;
    }

    @Override
    public void run() {
        for (int i = 0; i < outer.outer.outer.districts.length; i++) {
            if (city.getDistrictId() == outer.outer.outer.districts[i].getId()) {
                outer.outer.outer.districtWheel.setCurrentItem(i);
                break;
            }
        }
    }

}
