/*
 * When a message row is tapped, opens MessageDetailsActivity with the whole Message serialized
 * under key "message".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.business.model.Message;
import com.gartenix.shakecard.ui.ContactCircleActivity;
import com.gartenix.shakecard.ui.MessageDetailsActivity;

public class ContactCircleMessageClickListener implements MessageAdapter.ItemClickListener {

	final ContactCircleActivity activity;

	public ContactCircleMessageClickListener(ContactCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, int position, Message message) {
		Logger.debug("test", "onItemClick");
		Bundle bundle = new Bundle();
		// Unlike the action listener, this path sets no "index" extra, so the details page
		// receives only the message.
		bundle.putSerializable("message", message);
		activity.startPageWithBundle(activity, MessageDetailsActivity.class, bundle);
	}
}
