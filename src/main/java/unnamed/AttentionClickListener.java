/*
 * Handles taps on a card row's action button, choosing what to do from the attention state of the
 * row's user at click time. State 0 opens a friend validation screen for a result with request
 * code 1. State 2 stores the user id in the adapter and sends a switch request through it. State
 * -1 opens an SMS composer with an invitation text when the user has a mobile number. Other states
 * do nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendValidateActivity;

class AttentionClickListener implements View.OnClickListener {
    private final int position;
    private final Card card;
    final CardListAdapter owner;

    AttentionClickListener(CardListAdapter owner, int position, Card card) {
        this.owner = owner;
        this.position = position;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // The state is re-read from the adapter's current list at this position, while the extras
        // and ids below come from the card captured when the row was bound.
        switch (owner.getCard(position).getUser().getAttention()) {
            case 0:
                Intent intent = new Intent(owner.activity, FriendValidateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", card.getUser().getId());
                bundle.putString("headerImg", card.getImagePath());
                bundle.putString("username", card.getName());
                if(card.getUser()!=null) {
                    bundle.putLong("id", card.getUser().getId());
                }
                intent.putExtra("INTENT_BUNDLE", bundle);
                owner.activity.startActivityForResult(intent, 1);
                break;
            case 2:
                // The id must be stored before sending, because the adapter's response handler
                // reads pendingUserId to accept the chat invitation once the reply arrives.
                owner.pendingUserId = card.getUser().getId();
                owner.sendAttentionRequest(card.getUser().getId());
                break;
            case -1:
                String phone = card.getUser().getMobile();
                if (!TextUtils.isEmpty(phone)) {
                    Uri smsToUri = Uri.parse("smsto:" + phone);
                    Intent intent1 = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent1.putExtra("sms_body",
                            "酷卡，摇出新概念！我已加入到酷卡了，你快来加入吧！加入通道：http://www.demoapp.example/m/home.html");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.activity.startActivity(intent1);
                    owner.activity.overridePendingTransition(R.anim.music_openejay_alert_in2,
                            R.anim.music_openejay_alert_out2);
                }
                break;
        }
    }
}
