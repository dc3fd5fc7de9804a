/*
 * Forwards a tap on a message row to the adapter's ItemClickListener with the view, plus the
 * position and message captured at bind time. The listener is read when clicked, and a tap is
 * ignored while it is null.
 */
package unnamed;

import android.view.View;

import com.gartenix.business.model.Message;

class MessageItemClickListener implements View.OnClickListener {
    final private int position;
    final private Message message;
    final  MessageAdapter adapter;

    MessageItemClickListener(MessageAdapter adapter, int position, Message message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(view, position, message);
        }
    }
}
