/*
 * Handles a tab button tap: the button is always highlighted, and only a change of tab updates
 * selectedTab and categoryId, scrolls the row and reloads the lists.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

class TabClickListener implements View.OnClickListener {
    final ActivityListFragment fragment;

    TabClickListener(ActivityListFragment activityListFragment) {
        fragment = activityListFragment;
    }

    @Override
    public void onClick(View view) {
        Button button = (Button) view;
        int tabId = button.getId();
        fragment.highlightTab(button);
        if (fragment.selectedTab != tabId) {
            fragment.selectedTab = tabId;
            // The button's index in tabButtons equals its id, so categoryId and selectedTab end up
            // equal.
            fragment.categoryId = fragment.tabButtons.indexOf(button);
            fragment.recordTabOffsets();
            fragment.tabScroll.scrollTo(fragment.tabOffsets.get(fragment.categoryId), 0);
            fragment.reloadWithRegion(fragment.categoryId, ActivityListFragment.regionId);
        }
    }
}
