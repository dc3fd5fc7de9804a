/*
 * A deferred task that asks the popup's RegionLoader to load one city. The value kept in delay is
 * the cityId that RegionPickerPopup passes one second after construction.
 */
package unnamed;

class CityLoadRunnable implements Runnable {

    final RegionPickerPopup outer;
    private final int delay;

    CityLoadRunnable(RegionPickerPopup outer, int delay) {
        this.outer = outer;
        this.delay = delay;
    }

    @Override
    public void run() {
        outer.regionService.loadCity(delay);
    }

}
