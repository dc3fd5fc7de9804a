/*
 * Closes the coupon activity's popup window on click, if a popup exists and is showing.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.CouponCodeActivity;

public class CouponCodeDismissListener implements View.OnClickListener {

	final CouponCodeActivity activity;

	public CouponCodeDismissListener(CouponCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The null check covers clicks that happen before any popup has been created.
		if (CouponCodeActivity.getPopupWindow(activity) != null && CouponCodeActivity.getPopupWindow(activity).isShowing())
			CouponCodeActivity.getPopupWindow(activity).dismiss();
	}
}
