/*
 * Forwards a select-button click from a ReferenceItemAdapter row to the adapter's item-click
 * listener, passing a null parent and the captured position as both position and id.
 */
package unnamed;

import android.view.View;

class ItemSelectClickListener implements View.OnClickListener {
    final ReferenceItemAdapter owner;
    private final int position;

    ItemSelectClickListener(ReferenceItemAdapter rAdapter, int i) {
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
