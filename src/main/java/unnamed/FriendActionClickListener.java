/*
 * Handles a click on a friend row's action button by the user's attention value. 0 opens the
 * validation screen for a result, 2 sends a switch request through the adapter, -1 opens an SMS
 * invitation, and any other value does nothing. The attention value is read from the adapter's
 * current list at click time. The id, image and name come from the card captured when the row was
 * bound.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendValidateActivity;

class FriendActionClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;
	private final int position;
	private final Card card;

	FriendActionClickListener(FriendListAdapter adapter, int position, Card card) {
		this.adapter = adapter;
		this.position = position;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		// a card without a user has no action
		if(adapter.getCard(position).getUser() == null) {
			return;
		}
		switch(adapter.getCard(position).getUser().getAttention()) {
		case 0:
			Intent intent = new Intent(adapter.activity, FriendValidateActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("id", card.getUser().getId());
			bundle.putString("headerImg", card.getImagePath());
			bundle.putString("username", card.getName());
			if(card.getUser()!=null){
				bundle.putLong("id", card.getUser().getId());
			}
			intent.putExtra("INTENT_BUNDLE", bundle);
			adapter.activity.startActivityForResult(intent, 1);
			break;
		case 2:
			// pendingUserId must be set before the request goes out, because the response handler
			// reads it to accept the chat invitation.
			adapter.pendingUserId = card.getUser().getId();
			adapter.sendFriendSwitchRequest(card.getUser().getId());
			break;
		case -1:
			String to = card.getUser().getMobile();
			// With an empty mobile number no SMS screen is opened.
			if(!TextUtils.isEmpty(to)){
			Intent uri = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + to)); 
			uri.putExtra("sms_body", "快摇名片，摇出新概念！我已加入到快摇名片了，你快来加入吧！加入通道：http://www.cardapp.example/m/home.html"); 
			uri.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.activity.startActivity(uri);
			adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
			break;
		}
	}
}
