/*
 * Forwards a tap on a grid cell's delete button to the adapter's handler as a message carrying the
 * button's view id and the cell position; with no handler set, the tap does nothing.
 */
package unnamed;

import android.os.Message;
import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
    final PhotoGridAdapter2 adapter;
    private final int viewId;
    private final int position;

     DeleteClickListener2(PhotoGridAdapter2 adapter, int viewId, int position) {

        this.adapter = adapter;
        this.viewId = viewId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if (adapter.handler != null) {
            Message message = new Message();
            // PublishHandler matches on this id (R.id.deleteButton) and removes the photo at arg1.
            message.what = viewId;
            message.arg1 = position;
            adapter.handler.sendMessage(message);
        }
    }
}
