/*
 * Handles network results for ContactCircleActivity. A success goes to the superclass first and is
 * then dispatched by request code to the message-list, card-list, switch-action or share-count
 * handler; codes 3 and above 5 are ignored. A failure shows an empty state when no messages are
 * loaded, plus a network-error notice. onFinish posts message 2 to the activity handler, which
 * ends a pull-to-refresh still in progress.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;
import android.view.View;

import com.gartenix.shakecard.ui.ContactCircleActivity;

public class ContactCircleCallback extends RequestCallback {

	final ContactCircleActivity activity;

	public ContactCircleCallback(ContactCircleActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String message, int requestCode) {
		super.onSuccess(message, requestCode);
		switch (requestCode) {
		case 1:
			ContactCircleActivity.onMessageListResponse(activity, message);
			break;
		case 2:
			ContactCircleActivity.onCardListResponse(activity, message);
			break;
		case 4:
			ContactCircleActivity.onSwitchActionResponse(activity, message);
			break;
		case 5:
			ContactCircleActivity.onShareCountResponse(activity, message);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(HttpResponse2 response, String responseString, int requestCode) {
		super.onFailure(response, responseString, requestCode);
		// The empty state is shown only when the message adapter holds nothing; messages that are
		// already loaded stay visible and only the notice appears.
		if (ContactCircleActivity.getMessageAdapter(activity).getCount() == 0) {
			ContactCircleActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
			ContactCircleActivity.getEmptyTitleView(activity).setVisibility(View.GONE);
			ContactCircleActivity.getEmptyHintView(activity).setVisibility(View.VISIBLE);
			// Registering the empty view makes the list show the hint in place of rows, and
			// completing the refresh stops its spinner.
			ContactCircleActivity.getRefreshListView(activity).setEmptyView(ContactCircleActivity.getEmptyView(activity));
			ContactCircleActivity.getRefreshListView(activity).onRefreshComplete();
			ContactCircleActivity.getHeaderView(activity).setVisibility(View.GONE);
			ContactCircleActivity.getCardLayout(activity).setVisibility(View.GONE);
		}
		NetworkErrorToast.show(activity, "网络出错了，请检查网络", R.id.layout_list_root);
	}

	@Override
	public void onFinish() {
		// ContactCircleHandlerCallback handles message 2 by completing the refresh.
		activity.handler.sendEmptyMessage(2);
	}
}
