/*
 * Reports a click on a pager page's previous button to CardPagerAdapter's PageActionListener with
 * that page's position, if a listener is set.
 */
package unnamed;

import android.view.View;

class PageLeftClickListener implements View.OnClickListener {
	final CardPagerAdapter cardPagerAdapter;
	private final int position;

	PageLeftClickListener(CardPagerAdapter cardPagerAdapter, int position) {
		this.cardPagerAdapter = cardPagerAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (cardPagerAdapter.listener != null) {
			cardPagerAdapter.listener.onLeftClick(position);
		}
	}
}
