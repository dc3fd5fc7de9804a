/*
 * Answers a tap on a sent message's status icon by opening the AlertDialog activity for a result.
 * It passes the resend confirmation text, the tip title, a cancel option and the row position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.ui.AlertDialog;
import com.easemob.chat.EMMessage;

class DeleteMessageListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final int position;
    private final EMMessage message;

    DeleteMessageListener(ChatMessageAdapter chatMessageAdapter, int position, EMMessage message) {
        this.adapter = chatMessageAdapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, AlertDialog.class);
        intent.putExtra("msg", adapter.activity.getString(R.string.confirm_resend));
        intent.putExtra("title", adapter.activity.getString(R.string.tip));
        intent.putExtra("cancel", true);
        intent.putExtra("position", position);
        // Request code 5 marks a text row and 7 an image row in the returned result; taps on other
        // message types start nothing.
        if (message.getType() == EMMessage.Type.TXT)
            adapter.activity.startActivityForResult(intent, 5);
        else if (message.getType() == EMMessage.Type.IMAGE)
            adapter.activity.startActivityForResult(intent, 7);
    }
}
