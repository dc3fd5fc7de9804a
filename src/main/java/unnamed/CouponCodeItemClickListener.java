/*
 * Tapping a coupon-code row asks CouponCodeActivity to show its popup for that row, passing the
 * row position unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.CouponCodeActivity;

public class CouponCodeItemClickListener implements AdapterView.OnItemClickListener {

	final CouponCodeActivity activity;

	public CouponCodeItemClickListener(CouponCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CouponCodeActivity.showPopupAt(activity, position);
	}
}
