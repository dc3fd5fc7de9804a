/*
 * Network callback for RadarScanActivity. After the default success handling, tag 1 responses are
 * parsed as the radar result and other tags are ignored. onFailure only delegates to
 * DefaultCallback and adds nothing.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.RadarScanActivity;

public class RadarScanCallback extends DefaultCallback {

    final RadarScanActivity activity;
    public RadarScanCallback(RadarScanActivity activity,Context context) {
        super(context);
        this.activity=activity;
    }
    @Override
    public void onSuccess(String response, int tag) {
        super.onSuccess(response, tag);
        switch (tag) {
            case 1:
                RadarScanActivity.parseRadarResult(activity,response);
                break;
            default:
                break;
        }
    }
    @Override
    public void onFailure(RequestError error, String message, int tag) {
        super.onFailure(error, message, tag);
    }
}
