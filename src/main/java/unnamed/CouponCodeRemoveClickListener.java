/*
 * Deletes the coupon code at a fixed position, closes the confirm dialog and refreshes the list,
 * keeping at least one row.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.CouponCodeActivity;

public class CouponCodeRemoveClickListener implements View.OnClickListener {

	final CouponCodeActivity activity;
	/**
	 * The position is fixed when the listener is created, so the click removes whatever entry is
	 * at this index at that moment.
	 */
	private final int position;

	public CouponCodeRemoveClickListener(CouponCodeActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CouponCodeActivity.getCodes(activity).remove(position);
		CouponCodeActivity.getConfirmDialog(activity).cancel();
		// Removing the last code leaves an empty list, so one empty string is added back and the
		// adapter still shows one blank entry.
		if (CouponCodeActivity.getCodes(activity).size() == 0) {
			CouponCodeActivity.getCodes(activity).add("");
		}
		CouponCodeActivity.getAdapter(activity).notifyDataSetChanged();
	}
}
