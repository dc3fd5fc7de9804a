/*
 * Opens FriendsDetailsActivity for the sender of the tapped avatar's message. The sender id is
 * passed as a long under "userId", inside a bundle stored as the "INTENT_BUNDLE" extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.easemob.chat.EMMessage;

class AvatarClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final EMMessage message;

    AvatarClickListener(ChatMessageAdapter chatMessageAdapter, EMMessage message) {
        this.adapter = chatMessageAdapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {

        try {
            // chatType holds the conversation id cast to int; a value of 1 makes the tap do
            // nothing.
            if (adapter.chatType != 1) {
                Intent  intent = new Intent(adapter.context,FriendsDetailsActivity.class);
                Bundle bundle = new Bundle();
                // A non-numeric sender such as "kefu" makes parseLong throw here, and the catch
                // below only prints it.
                bundle.putLong("userId", Long.parseLong(message.getFrom()));
                intent.putExtra("INTENT_BUNDLE", bundle);
                adapter.context.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
