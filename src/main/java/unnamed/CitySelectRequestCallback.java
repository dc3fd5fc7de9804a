/*
 * Hands the city selection screen's network replies to its activity: code 1 goes to
 * handleRegionResponse and other codes are dropped, while failures keep ShakeApiController's
 * behaviour.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.CitySelect2Activity;

/**
 * 城市选择网络请求回调
 */
public class CitySelectRequestCallback extends ShakeApiController {
    final CitySelect2Activity activity;

    public CitySelectRequestCallback(CitySelect2Activity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s, int i) {
        switch (i) {
            case 1:
                CitySelect2Activity.handleRegionResponse(this.activity, s);
                break;
        }
    }
}
