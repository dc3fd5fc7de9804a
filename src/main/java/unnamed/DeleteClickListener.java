/*
 * Forwards a delete-view click to the CardAdapter's current delete listener with the row position
 * captured at construction; ignored when no listener is set.
 */
package unnamed;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final CardAdapter owner;
    private final int position;

    DeleteClickListener(CardAdapter adapter, int i) {
        owner = adapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        if (owner.deleteListener != null) {
            owner.deleteListener.delete(view, position);
        }
    }
}
