/*
 * Forwards a use-button click from a ReferenceItemAdapter row to the adapter's item-click
 * listener, passing a null parent and the captured position as both position and id; ignored
 * without a listener.
 */
package unnamed;

import android.view.View;

class ItemUseClickListener implements View.OnClickListener {
    final ReferenceItemAdapter owner;
    private final int position;

    ItemUseClickListener(ReferenceItemAdapter rAdapter, int i) {
        owner = rAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        if (owner.onItemClickListener != null) {
            owner.onItemClickListener.onItemClick(null, v, position, position);
        }
    }
}
