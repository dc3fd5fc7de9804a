/*
 * Handles taps on a friend-list row's action button and picks the action from the attention value
 * of the user on the card at the stored position. A value of -1 opens an SMS composer with an
 * invitation text. A value of 0 starts the card-exchange screen, passing the user's id, image path
 * and name in a bundle. A value of 2 stores the user's id on the adapter and sends a friend-switch
 * request through it. Any other value does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.ui.FriendValidateActivity;

class CardActionClickListener2 implements View.OnClickListener {
	/**
	 * Package-visible so this listener can reach the adapter's activity, its friendId field and
	 * its request method.
	 */
	final CardFriendAdapter adapter;
	private final int position;
	private final Card card;
	CardActionClickListener2(CardFriendAdapter adapter, int position, Card card) {
		this.adapter = adapter;
		this.position = position;
		this.card = card;
	}

	@Override
	public void onClick(View view) {
		switch (adapter.getCard(position).getUser().getAttention()) {
		case -1: // 发短信邀请
			String mobile = card.getUser().getMobile();
			// Without a mobile number no SMS screen opens, and the tap has no effect.
			if (!TextUtils.isEmpty(mobile)) {
				Uri mSmsToUri = Uri.parse("smsto:" + mobile);
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, mSmsToUri);
				mIntent.putExtra("sms_body", "快摇名片，摇出新概念！我已加入到快摇名片了，你快来加入吧！加入通道：http://www.appserver.example/m/home.html");
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.activity.startActivity(mIntent);
				adapter.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case 0: // 换名片
			Intent intent = new Intent(adapter.activity, FriendValidateActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("id", card.getUser().getId());
			bundle.putString("headerImg", card.getImagePath());
			bundle.putString("username", card.getName());
			if (card.getUser() != null) {
				bundle.putLong("id", card.getUser().getId());
			}
			// The values are nested under one extra key, so the receiving screen must unpack
			// INTENT_BUNDLE to read id, headerImg and username.
			intent.putExtra("INTENT_BUNDLE", bundle);
			// Request code 1 identifies this launch when the result comes back to the activity.
			adapter.activity.startActivityForResult(intent, 1);
			break;
		case 2: // 同意加为好友
			// friendId is set before the request because handleSwitchResponse reads it later to
			// accept the chat invitation once the server replies.
			adapter.friendId = card.getUser().getId();
			adapter.sendFriendRequest(card.getUser().getId());
			break;
		}
	}
}
