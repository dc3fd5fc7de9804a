/*
 * Checks the code typed into codeInput before calling submitCode, stopping with a toast if the
 * input is empty or equals any code already in the list.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.gartenix.shakecard.ui.CouponCodeActivity;

public class CouponCodeSubmitListener implements View.OnClickListener {

	final CouponCodeActivity activity;

	public CouponCodeSubmitListener(CouponCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (CouponCodeActivity.getCodes(activity) != null) {
			for (int i = 0; i < CouponCodeActivity.getCodes(activity).size(); i++) {
				// The empty check sits inside the loop, so it runs only when the list has at least
				// one entry; with a null or empty list, submitCode is called directly.
				if (TextUtils.isEmpty(activity.codeInput.getText().toString())) {
					ToastHelper.show(activity, "推荐码不能为空");
					return;
				}
				// The comparison is exact and untrimmed, so "AB" and "AB " count as different
				// codes.
				if (activity.codeInput.getText().toString().equals(CouponCodeActivity.getCodes(activity).get(i))) {
					ToastHelper.show(activity, "不能使用相同的推荐码");
					return;
				}
			}
		}
		activity.submitCode();
	}
}
