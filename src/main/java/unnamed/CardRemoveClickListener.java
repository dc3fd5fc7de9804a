/*
 * Forwards a click on a row's remove button to CardAdapter2's item-click listener, with the row
 * index as both position and id.
 */
package unnamed;

import android.view.View;

class CardRemoveClickListener implements View.OnClickListener {
	final CardAdapter2 cardAdapter;
	private final int position;

	CardRemoveClickListener(CardAdapter2 dapter, int index) {
		this.cardAdapter = dapter;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		if(cardAdapter.onItemClickListener != null) {
			cardAdapter.onItemClickListener.onItemClick(null, v, position, position);
		}
	}
}
