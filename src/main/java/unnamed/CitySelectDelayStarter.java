package unnamed;

import com.gartenix.shakecard.ui.CitySelect2Activity;

/**
 * 城市选择页面的延时任务所属页面
 */
class CitySelectDelayStarter {
    final CitySelect2Activity activity;

    CitySelectDelayStarter(CitySelect2Activity activity) {
        this.activity = activity;
    }
}
