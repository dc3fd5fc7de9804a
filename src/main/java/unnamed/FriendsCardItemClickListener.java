/*
 * Opens the details page for a tapped card in FriendsCardActivity, passing the card and its ids
 * through a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendsCardActivity;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;

public class FriendsCardItemClickListener implements AdapterView.OnItemClickListener {
	final FriendsCardActivity activity;
	public FriendsCardItemClickListener(FriendsCardActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, 
				int position, long arg3) {
		
		Bundle bundle = new Bundle(); 
		// Unlike the other lists, the position is used without an offset; a null card means
		// nothing is opened.
		Card card = FriendsCardActivity.getAdapter(activity).getCard(position);
		if (card!=null) {
			// Type is stored as a long with value 1, so the details page must read it with
			// getLong.
			bundle.putLong("type", (long)1); 
			bundle.putLong("userId", card.getUserId()); 
			bundle.putLong("id", card.getId()); 
			bundle.putSerializable("cardOfNoRegister", card); 
			// Request code 2 marks this page's result when it returns.
			activity.startPageForResult(activity, FriendsDetailsActivity.class, bundle, 2);
		}
		
	}

}
