package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.LocationSourceActivity;

/** Map screen location timeout: message 1 arrives 12 s after locating starts (removed on success); stops locating, closes the progress dialog and shows a notice. */
public class LocationHandler extends Handler {
    final LocationSourceActivity activity;

    public LocationHandler(LocationSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.deactivate();
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                ToastUtil3.show(activity, "定位失败，请检查网络和定位权限");
                break;
        }
    }
}
