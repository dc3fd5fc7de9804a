/*
 * Only stores the CitySelect2Activity it is given and has no behaviour of its own.
 */
package unnamed;

import com.gartenix.shakecard.ui.CitySelect2Activity;

class CitySelectDelayStarter {
    final CitySelect2Activity activity;

    CitySelectDelayStarter(CitySelect2Activity activity) {
        this.activity = activity;
    }
}
