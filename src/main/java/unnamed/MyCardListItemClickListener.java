/*
 * Opens the detail page for the card this pager item was built with, using the activity held by
 * the pager adapter. The card is fixed at construction, so a later selection change does not
 * affect it.
 */
package unnamed;

import android.view.View;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.MyCardListActivity;

public class MyCardListItemClickListener implements View.OnClickListener {
	final MyCardListActivity.CardPagerAdapter holder;
	private final Card card;

	public MyCardListItemClickListener(MyCardListActivity.CardPagerAdapter holder,
			Card card) {
		this.holder = holder;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		MyCardListActivity.openDetails(
				MyCardListActivity.CardPagerAdapter.getActivity(holder), card.getId());
	}
}
