/*
 * Opens FriendsDetailsActivity for the tapped visitor card. It passes the card's id under "id"
 * and, when the card has a user, that user's id under "userId".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.gartenix.shakecard.ui.VisitorActivity;

public class VisitorItemClickListener implements AdapterView.OnItemClickListener {

	final VisitorActivity activity;

	public VisitorItemClickListener(VisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter directly; no header offset is subtracted.
		Card card = VisitorActivity.getAdapter(activity).getItem(position);
		Bundle bundle = new Bundle();
		// When a card has no user, "userId" is left out, so the detail page gets only the card id.
		if (card.getUser() != null) {
			bundle.putLong("userId", card.getUser().getId());
		}
		bundle.putLong("id", card.getId());
		activity.startPageWithBundle(activity, FriendsDetailsActivity.class, bundle);
	}
}
