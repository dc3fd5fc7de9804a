/*
 * Confirm button of the share dialog. It closes the dialog, then sends the title, content and URL
 * as one message to the user of the card at the selected position.
 */
package unnamed;

import android.view.View;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendsShareListActivity;

public class ShareConfirmClickListener implements View.OnClickListener {
	final FriendsShareListActivity activity;

	public ShareConfirmClickListener(FriendsShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FriendsShareListActivity.getShareDialog(activity).dismiss();
		// A card without a user has no id to send to, so no message is sent; the id is narrowed to
		// int, keeping only its low 32 bits.
		if (((Card) FriendsShareListActivity.getCards(activity).get(FriendsShareListActivity.getSelectedPosition(activity))).getUser() != null) {
			activity.sendShareMessage(
					FriendsShareListActivity.getShareTitle(activity) + "\n" + FriendsShareListActivity.getContent(activity) + FriendsShareListActivity.getShareUrl(activity),
					(int) ((Card) FriendsShareListActivity.getCards(activity).get(FriendsShareListActivity.getSelectedPosition(activity))).getUser().getId());
		}
	}
}
