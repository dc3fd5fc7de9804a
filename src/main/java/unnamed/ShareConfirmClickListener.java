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
		// The dialog is dismissed even when nothing is sent.
		activity.getLoadingDialog().dismiss();
		// Cards without a user are skipped silently. sendShareMessage takes an int, so the long
		// user id is narrowed.
		if (((Card) activity.getCards().get(activity.getSelectedPosition())).getUser() != null) {
			activity.sendShareMessage(
					activity.getShareTitle() + "\n" + activity.getContent() + activity.shareUrl,
					(int) ((Card) activity.getCards().get(activity.getSelectedPosition())).getUser().getId());
		}
	}
}
