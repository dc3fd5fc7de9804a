/*
 * Forwards a row tap to the adapter's CommentClickListener with the position captured at bind
 * time. The listener is looked up at click time and skipped when unset.
 */
package unnamed;

import android.view.View;

class CommentPositionClickListener implements View.OnClickListener {
    private final int position;
    final CommentAdapter adapter;

    CommentPositionClickListener(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onPositionClick(position);
        }
    }
}
