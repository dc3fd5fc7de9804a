/*
 * Forwards a tap on the like control to the adapter's ActionListener.praise with the message id
 * and bind-time position. It does nothing while no ActionListener is set.
 */
package unnamed;

import android.view.View;

import com.gartenix.business.model.Message;

class PraiseClickListener implements View.OnClickListener {
    final private Message message;
    private final int position;
    final MessageAdapter adapter;

    PraiseClickListener(MessageAdapter adapter, Message message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.praise(message.getId(), position);
        }
    }
}
