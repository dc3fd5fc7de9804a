/*
 * Opens the details page for a tapped friend, passing the card id under the id key.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.FriendsActivity;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;

public class FriendsItemClickListener implements AdapterView.OnItemClickListener {
	final FriendsActivity activity;
	public FriendsItemClickListener(FriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Bundle bundle = new Bundle();
		// The two-row offset means position 2 reads card 0; positions below 2 would give a
		// negative list index.
		bundle.putLong("id", FriendsActivity.getCards(activity).get(position - 2).getId());
		activity.startPageWithBundle(activity, FriendsDetailsActivity.class, bundle);
	}
}
