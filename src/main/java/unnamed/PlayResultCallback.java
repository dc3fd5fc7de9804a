/*
 * Pay result listener for OrderDetailActivity that opens PlayResultActivity with a "state" extra
 * of 1 on success and 0 when pending. No result does nothing, and a network error shows a toast.
 */
package unnamed;

import android.os.Bundle;

import com.gartenix.shakecard.ui.OrderDetailActivity;
import com.gartenix.shakecard.ui.PlayResultActivity;

public class PlayResultCallback implements PayHelper.PayResultListener {

    final OrderDetailActivity activity;
    public PlayResultCallback(OrderDetailActivity activity) {
        this.activity=activity;
        extras = new Bundle();
    }
/**
 * Created once in the constructor and reused, so each later call overwrites "state" in the same
 * Bundle.
 */
Bundle extras ;
    @Override
    public void onPaySuccess() {
        extras.putInt("state", 1);
        activity.startPageWithBundle(activity, PlayResultActivity.class, extras);
    }

    @Override
    public void onPayPending() {
        extras.putInt("state",0);
        activity.startPageWithBundle(activity, PlayResultActivity.class, extras);
    }

    @Override
    public void onPayNone() {

    }

    @Override
    public void onPayNetworkError() {
        ToastUtil.show(activity.getApplicationContext(),"网络异常");
    }
}
