/*
 * Opens the details page for a tapped contact row. It passes the card and its ids in a bundle and
 * asks for a result with request code 2.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;

class CardItemClickListener3 implements AdapterView.OnItemClickListener {
	final ContactFragment2 fragment;

	CardItemClickListener3(ContactFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header view added in initViews, so a card row's adapter index is its
		// position minus one: position 3 reads card 2.
		if (position != 0) {
			Card card;

			card = fragment.adapter.getCard(position - 1);
			card.getMobiles();

			if (card != null) {
				Bundle build = new Bundle();
				build.putLong("type", 1);
				build.putLong("userId", card.getUserId());
				build.putLong("id", card.getId());
				build.putSerializable("cardOfNoRegister", card);
				fragment.startPageForResult(FriendsDetailsActivity.class, build, 2);
			}
		}
	}
}
