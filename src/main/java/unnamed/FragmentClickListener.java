/*
 * Shared click handler for the fragment's header button and card area. It dispatches on the view
 * id, opening either the history screen or the details of the card on display.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.gartenix.shakecard.ui.ShakeHistoryActivity;

class FragmentClickListener
implements View.OnClickListener {
	final ShakeFragment fragment;

	FragmentClickListener(ShakeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.leftBtn:
			fragment.startPage(ShakeHistoryActivity.class);
			break;
		case R.id.cardContainer:
			// cardShown is false while a placeholder such as the no-one-nearby text fills the
			// container, so tapping it then does nothing.
			if (fragment.cardShown) {
				bundle = new Bundle();
				// showCard sets selectedCardId just before cardShown becomes true, so this is the
				// displayed card's id.
				bundle.putLong("id", fragment.selectedCardId);
				fragment.startPageWithBundle(FriendsDetailsActivity.class, bundle);
			}
			break;
		default:
			break;
		}
	}
}
