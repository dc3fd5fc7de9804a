/*
 * When the filter popup closes, hides the filter label, restores the arrow image and shows the tab
 * row again, reversing what onClick does for tagBox.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

class FilterDismissListener implements PopupWindow.OnDismissListener {
    final ActivityListFragment fragment;

    FilterDismissListener(ActivityListFragment activityListFragment) {
        fragment = activityListFragment;
    }

    @Override
    public void onDismiss() {
        fragment.filterLabel.setVisibility(View.INVISIBLE);
        fragment.arrowIcon.setBackgroundResource(R.drawable.list_header_label);
        fragment.tabScroll.setVisibility(View.VISIBLE);
    }
}
