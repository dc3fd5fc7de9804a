/*
 * Network callback for OrderDetailActivity that passes tag 1 responses to parseAddressDetails and
 * ignores every other tag. Failures are swallowed, so the activity gets no signal when this
 * request fails.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.OrderDetailActivity;

public class OrderDetailCallback extends ShakeApiController {

    final OrderDetailActivity activity;
    public OrderDetailCallback(OrderDetailActivity activity,Context context) {
        super(context);
        this.activity=activity;
    }

    @Override
    public void onSuccess(String response, int tag) {
        switch (tag) {

            case 1:
                OrderDetailActivity.parseAddressDetails(activity, response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String message) {

    }
}
