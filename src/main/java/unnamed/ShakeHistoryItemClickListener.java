/*
 * Opens FriendsDetailsActivity for the card tapped in the shake history list, passing the card's
 * id in the bundle under "id".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.gartenix.shakecard.ui.ShakeHistoryActivity;

public class ShakeHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final ShakeHistoryActivity activity;

	public ShakeHistoryItemClickListener(ShakeHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0项为列表头部
		if (position != 0) {
			Bundle bundle = new Bundle();
			// Subtracting one maps the list position to a card index, so position 1 opens the
			// first card in the activity's list.
			bundle.putLong("id", ((Card) ShakeHistoryActivity.getCards(activity).get(position - 1)).getId());
			activity.startPageWithBundle(activity, FriendsDetailsActivity.class, bundle);
		}
	}
}
