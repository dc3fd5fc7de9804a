/*
 * Calls the adapter's ActionListener.share with the message id, bind-time position and message.
 * The listener is read at click time, and the tap is ignored when none is set.
 */
package unnamed;

import android.view.View;

import com.gartenix.business.model.Message;

class ShareClickListener implements View.OnClickListener {
    private final Message message;
    final MessageAdapter adapter;
    private final int position;

    ShareClickListener(MessageAdapter adapter, Message message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null ) {
            adapter.actionListener.share(message.getId(), position, message);
        }
    }
}
