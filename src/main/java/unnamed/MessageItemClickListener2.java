/*
 * Opens MessageDetailsActivity for a tapped ContactCircleFragment message row, passing the whole
 * Message as the serializable "message" extra. Unlike the row action buttons, it sets no "index"
 * and asks for no result.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.business.model.Message;
import com.gartenix.shakecard.ui.MessageDetailsActivity;

class MessageItemClickListener2 implements MessageAdapter.ItemClickListener {
    final ContactCircleFragment fragment;

    MessageItemClickListener2(ContactCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position, Message item) {
        LogUtil.info("test", "onItemClick");
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", item);
        fragment.startPageWithBundle(MessageDetailsActivity.class, bundle);
    }
}
