/*
 * Handles the action buttons on each ContactCircleFragment message row, reading and writing the
 * fragment's fields directly. The comment and share actions store the row in pendingIndex before
 * opening anything, and any page they open uses request code 1. Praise stores the row in
 * praiseIndex and toggles it, and delete does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.gartenix.business.model.Message;
import com.gartenix.shakecard.ui.CommentActivity;
import com.gartenix.shakecard.ui.MessageDetailsActivity;

class MessageActionListener implements MessageAdapter.ActionListener {
    final ContactCircleFragment fragment;

    MessageActionListener(ContactCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void comment(long userId, int position, Message message) {
        fragment.pendingIndex = position;
        // A message with a share count above zero opens the details page with "index" set to 1;
        // otherwise headerHelper is given this message and the share panel is shown.
        if (fragment.messages.get(position).getStatShare() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("message", message);
            bundle.putInt("index", 1);
            fragment.startPageForResult(MessageDetailsActivity.class, bundle, 1);
        } else {
            fragment.headerHelper.shareMessage(fragment.messages.get(position));
            fragment.headerHelper.showSharePanel();
        }
    }

    @Override
    public void share(long userId, int position, Message message) {
        fragment.pendingIndex = position;
        // Checks the comment count: a message with comments opens the details page with "index" 1,
        // and one without opens CommentActivity with only the message id.
        if (fragment.messages.get(position).getStatComment() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("message", message);
            bundle.putInt("index", 1);
            fragment.startPageForResult(MessageDetailsActivity.class, bundle, 1);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("id", fragment.messages.get(position).getId());
            fragment.startPageForResult(CommentActivity.class, bundle, 1);
        }
    }

    @Override
    public void praise(long dynamicId, int position) {
        // praiseIndex is set before togglePraise is called.
        fragment.praiseIndex = position;
        fragment.togglePraise(position);
    }

    @Override
    public void delete(long id, int index) {
    }
}
