package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.LocationSourceActivity;

/**
 * 地图页的定位超时：开始定位 12 秒后收到消息 1（定位成功时消息已被移除），停止定位、关掉进度框并提示。
 */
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
                ToastUtil.show(activity, "定位失败，请检查网络和定位权限");
                break;
        }
    }
}
