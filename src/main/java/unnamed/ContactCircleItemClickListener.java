/*
 * On tapping a row in the card list, opens FriendsDetailsActivity with the tapped card's id under
 * key "id".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.ContactCircleActivity;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;

public class ContactCircleItemClickListener implements AdapterView.OnItemClickListener {

	final ContactCircleActivity activity;

	public ContactCircleItemClickListener(ContactCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// position is used directly as the card adapter index, so rows must map one to one onto
		// adapter items.
		bundle.putLong("id", ContactCircleActivity.getCardAdapter(activity).getItem(position).getId());
		activity.startPageWithBundle(activity, FriendsDetailsActivity.class, bundle);
	}
}
