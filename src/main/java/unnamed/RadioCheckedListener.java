/*
 * Sets OrderDetailActivity's invoice type from the invoice radio group. rad_personal gives type 1
 * and a hint asking for a personal name; rad_company gives type 2 and a hint asking for a company
 * name. Any other id leaves both the type and the hint unchanged.
 */
package unnamed;

import android.widget.RadioGroup;

import com.gartenix.shakecard.ui.OrderDetailActivity;

public class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final OrderDetailActivity activity;
    public RadioCheckedListener(OrderDetailActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId ==  R.id.rad_personal) {
            OrderDetailActivity.setInvoiceType(activity,1);
            OrderDetailActivity.getInvoiceTitleInput(activity).setHint("请输入个人名称");
        } else if (checkedId == R.id.rad_company) {
            OrderDetailActivity.setInvoiceType(activity,2);
            OrderDetailActivity.getInvoiceTitleInput(activity).setHint("请输入公司名称");
        }
    }
}
