/*
 * Runs on the activity's Handler to finish pull-to-refresh: message 2 only completes a refresh in
 * progress, while message 3 also shows a notice that there is no more data.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.ContactCircleActivity;

public class ContactCircleHandlerCallback implements Handler.Callback {

	final ContactCircleActivity activity;

	public ContactCircleHandlerCallback(ContactCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// The isRefreshing check makes a duplicate message 2 or 3 harmless when no refresh is
			// running.
			if (ContactCircleActivity.getRefreshListView(activity).isRefreshing()) {
				ContactCircleActivity.getRefreshListView(activity).onRefreshComplete();
			}
			break;
		case 3:
			if (ContactCircleActivity.getRefreshListView(activity).isRefreshing()) {
				ContactCircleActivity.getRefreshListView(activity).onRefreshComplete();
			}
			DialogBuilder.create(activity, R.string.no_more_data, ToastStyle.NOTICE, R.id.layout_list_root).show();
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
