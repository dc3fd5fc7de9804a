/*
 * On long press of a card page, records that page's position as the activity's selection and opens
 * the action sheet.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.MyCardListActivity;

public class MyCardListItemLongClickListener implements View.OnLongClickListener {
	final MyCardListActivity.CardPagerAdapter holder;
	private final int position;

	public MyCardListItemLongClickListener(MyCardListActivity.CardPagerAdapter holder,
			int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		// Set before showing the sheet, because the sheet's delete and share actions read
		// getSelectedPosition.
		MyCardListActivity.setSelectedPosition(
				MyCardListActivity.CardPagerAdapter.getActivity(holder), position);
		MyCardListActivity.getSheetDialog(
				MyCardListActivity.CardPagerAdapter.getActivity(holder)).show();
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
