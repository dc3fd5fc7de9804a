/*
 * Forwards a tap to the adapter's ActionListener.comment with the message id, row position and
 * message captured when the row was bound. The listener is read at click time, and a tap does
 * nothing while none is set.
 */
package unnamed;

import android.view.View;

import com.gartenix.business.model.Message;

class CommentActionClickListener implements View.OnClickListener {
    private final Message message;
    private final int position;
    final MessageAdapter adapter;

    CommentActionClickListener(MessageAdapter adapter, Message message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.comment(message.getId(), position, message);
        }
    }
}
