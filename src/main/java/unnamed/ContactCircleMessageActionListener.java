/*
 * Handles button actions from message rows in ContactCircleActivity. The method named share opens
 * MessageDetailsActivity when the message already has comments and CommentActivity otherwise. The
 * method named comment opens details when the message has shares and otherwise hands the message
 * to the activity's share helper. praise stores the position and toggles the like; delete does
 * nothing.
 */
package unnamed;

import android.os.Bundle;

import com.gartenix.business.model.Message;
import com.gartenix.shakecard.ui.CommentActivity;
import com.gartenix.shakecard.ui.ContactCircleActivity;
import com.gartenix.shakecard.ui.MessageDetailsActivity;

public class ContactCircleMessageActionListener implements MessageAdapter.ActionListener {

	final ContactCircleActivity activity;

	public ContactCircleMessageActionListener(ContactCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void share(long accountId, int position, Message message) {
		// Pages opened from either share or comment start with request code 1, so their results
		// arrive in the activity's onActivityResult under that code.
		ContactCircleActivity.setNewDynamicCount(activity, position);
		if (ContactCircleActivity.getMessages(activity).get(position).getStatComment() > 0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("message", message);
			bundle.putInt("index", 1);
			activity.startPageForResult(activity, MessageDetailsActivity.class, bundle, 1);
		} else {
			Bundle bundle = new Bundle();
			bundle.putLong("id", ContactCircleActivity.getMessages(activity).get(position).getId());
			activity.startPageForResult(activity, CommentActivity.class, bundle, 1);
		}
	}

	@Override
	public void praise(long accountId, int position) {
		// The position is stored before togglePraise runs, so it is already set during that call.
		ContactCircleActivity.setCurrentPosition(activity, position);
		ContactCircleActivity.togglePraise(activity, position);
	}

	@Override
	public void delete(long accountId, int position) {
	}

	@Override
	public void comment(long accountId, int position, Message message) {
		// The message id is saved before either branch runs, so it holds this row's id whichever
		// page or panel opens.
		ContactCircleActivity.setShareMessageId(activity, ContactCircleActivity.getMessages(activity).get(position).getId());
		ContactCircleActivity.setNewDynamicCount(activity, position);
		if (ContactCircleActivity.getMessages(activity).get(position).getStatShare() > 0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("message", message);
			bundle.putInt("index", 1);
			activity.startPageForResult(activity, MessageDetailsActivity.class, bundle, 1);
		} else {
			// The helper gets the message through shareMessage before showSharePanel opens the
			// panel.
			ContactCircleActivity.getShareHelper(activity).shareMessage(ContactCircleActivity.getMessages(activity).get(position));
			ContactCircleActivity.getShareHelper(activity).showSharePanel();
		}
	}
}
