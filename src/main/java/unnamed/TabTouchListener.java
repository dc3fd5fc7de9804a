/*
 * Records the tab offsets on a touch of the tab row, before the row has scrolled; returning false
 * lets the scroll view still handle the touch.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class TabTouchListener implements View.OnTouchListener {
    final ActivityListFragment fragment;

    TabTouchListener(ActivityListFragment activityListFragment) {
        fragment = activityListFragment;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.recordTabOffsets();
        return false;
    }
}
