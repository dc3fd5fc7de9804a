/*
 * Builds the swipe menu for coupon-code rows as a single delete item with the delete_red
 * background, the coupon_delete icon and a width of 50 dp.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.graphics.drawable.ColorDrawable;

import com.gartenix.shakecard.ui.CouponCodeActivity;

public class CouponCodeDialogInitializer implements DialogInitializer {

	final CouponCodeActivity activity;

	public CouponCodeDialogInitializer(CouponCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void createMenu(SwipeMenu menu) {
		DialogConfig deleteItem = new DialogConfig(activity);
		deleteItem.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.delete_red)));
		// setItemWidth takes pixels, so the 50 dp width is converted for the screen's density.
		deleteItem.setItemWidth(ScreenUtil.dpToPx(50.0F));
		deleteItem.setIcon(R.drawable.coupon_delete);
		menu.addMenuItem(deleteItem);
	}
}
