/*
 * Network callback for order submission in OrderDetailActivity; only tag 4 responses reach
 * parseOrderSubmitResponse. On failure the progress dialog is dismissed and a network error toast
 * is shown, without calling the DefaultCallback failure handling.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.OrderDetailActivity;

public class OrderDetailNetCallback extends DefaultCallback {

    final OrderDetailActivity activity;
    public OrderDetailNetCallback(OrderDetailActivity activity,Context context) {
        super(context);
        this.activity=activity;
    }

    @Override
    public void onSuccess(String response, int tag) {
        switch (tag) {

            case 4:
                OrderDetailActivity.parseOrderSubmitResponse(activity,response);
                break;
            default:
                break;
        }
    }
    @Override
    public void onFailure(RequestError error, String message, int tag) {
        activity.dismissProgressDialog();
        ToastUtil.show(activity,"网络出错");
    }

}
