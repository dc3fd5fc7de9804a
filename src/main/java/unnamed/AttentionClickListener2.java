/*
 * Handles a tap on a card row's action button by branching on the attention value of the user at
 * its position. For -1 it opens an SMS composer addressed to the card's first mobile number, with
 * an invitation text. For 0 it starts FriendValidateActivity for a result, passing the user id,
 * image path and name in a bundle. For 2 it records the user id on the adapter and sends the
 * friend-switch request through it; other values do nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendValidateActivity;

import java.util.ArrayList;

class AttentionClickListener2 implements View.OnClickListener {
	private final Card card;
	private final int position;
	final CardAdapter3 adapter;

	AttentionClickListener2(CardAdapter3 adapter, int position, Card card) {
		this.adapter = adapter;
		this.position = position;
		this.card = card;
	}

	@Override
	public void onClick(View v) {

		// The attention value is read from the adapter's current card at this position, while the
		// branches use the card captured when the row was bound.
		switch (this.adapter.getCard(this.position).getUser().getAttention()) {
		case -1:
			ArrayList<String> mobiles = card.getMobiles();
			String mobile = "";
			// Only the first mobile number is used; with none, mobile stays empty and no SMS
			// screen opens.
			if (mobiles != null && mobiles.size() > 0) {
				mobile = mobiles.get(0);
			}
			if (!TextUtils.isEmpty(mobile)) {
				Uri smsToUri = Uri.parse("smsto:" + mobile);
				Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
						smsToUri);
				String content = "加入快摇名片，名片1张就够了！点击进入下载页http://www.cardhub.example/m/home.html";
				mIntent.putExtra("sms_body", content);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.adapter.activity.startActivity(mIntent);
				this.adapter.activity.overridePendingTransition(R.anim.sms_in_from_right, R.anim.sms_out_to_left);
				
			}
			break;

		case 0:
			Intent intent = new Intent(this.adapter.activity,
					FriendValidateActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("id", card.getUser().getId());
			bundle.putString("headerImg", card.getImagePath());
			bundle.putString("username", card.getName());
			if (card.getUser() != null) {
				bundle.putLong("id", card.getUser().getId());
			}
			intent.putExtra("INTENT_BUNDLE", bundle);
			this.adapter.activity.startActivityForResult(intent, 1);
			break;
		case 2:

			// Stored before sending, because the adapter reads it when the reply arrives to accept
			// the chat invitation for this user.
			this.adapter.pendingUserId = card.getUser().getId();
			this.adapter.toggleFriendRequest(card.getUser().getId());

			break;
		default:
			break;
		}
	}
}
