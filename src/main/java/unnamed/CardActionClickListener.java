/*
 * Forwards a click on a card row's action button to CardAdapter2's item-click listener, with the
 * row index as both position and id.
 */
package unnamed;

import android.view.View;

class CardActionClickListener implements View.OnClickListener {
	final CardAdapter2 cardAdapter;
	private final int position;

	CardActionClickListener(CardAdapter2 cardAdapter, int index) {
		this.cardAdapter = cardAdapter;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		if(cardAdapter.onItemClickListener != null) {
			cardAdapter.onItemClickListener.onItemClick(null, v, position, position);
		}
	}
}
