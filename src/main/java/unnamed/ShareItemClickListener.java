/*
 * Stores the tapped row as the selected position, fills the share dialog with the activity's
 * content, image path and title, then shows it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.FriendsShareListActivity;

public class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final FriendsShareListActivity activity;

	public ShareItemClickListener(FriendsShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Must run before the dialog shows, because ShareConfirmClickListener reads the card at
		// this position when the share is confirmed.
		FriendsShareListActivity.setSelectedPosition(activity, position);
		FriendsShareListActivity.getShareDialog(activity).setContent(FriendsShareListActivity.getContent(activity));
		FriendsShareListActivity.getShareDialog(activity).setImagePath(FriendsShareListActivity.getImagePath(activity));
		FriendsShareListActivity.getShareDialog(activity).setShareTitle(FriendsShareListActivity.getShareTitle(activity));
		FriendsShareListActivity.getShareDialog(activity).show();
	}
}
