/*
 * Reports a click on a pager page's next button to CardPagerAdapter's PageActionListener with that
 * page's position; without a listener it does nothing.
 */
package unnamed;

import android.view.View;

class PageRightClickListener implements View.OnClickListener {
	final CardPagerAdapter cardPagerAdapter;
	private final int position;

	PageRightClickListener(CardPagerAdapter cardPagerAdapter, int position) {
		this.cardPagerAdapter = cardPagerAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (cardPagerAdapter.listener != null) {
			cardPagerAdapter.listener.onRightClick(position);
		}
	}
}
