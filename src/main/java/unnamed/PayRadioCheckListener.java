/*
 * Keeps the pay radio buttons in step when the selection changes. Every child gets setChangeImg
 * with the checked id, and the payment type becomes the checked child's position plus one; for
 * example, the third child gives type 3.
 */
package unnamed;

import com.gartenix.shakecard.ui.OrderDetailActivity;
import com.gartenix.shakecard.widgets.PayRadioGroup;
import com.gartenix.shakecard.widgets.PayRadioPurified;

public class PayRadioCheckListener implements PayRadioGroup.OnCheckedChangeListener {

    final OrderDetailActivity activity;
    public PayRadioCheckListener(OrderDetailActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(PayRadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the group must be a PayRadioPurified; any other view here throws
            // ClassCastException.
            PayRadioPurified purified = (PayRadioPurified) group.getChildAt(i);
            purified.setChangeImg(checkedId);
            if (purified.getId() == checkedId) {
                OrderDetailActivity.setPaymentType(activity,i + 1);
            }
        }
    }
}
