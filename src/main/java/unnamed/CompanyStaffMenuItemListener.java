/*
 * Swipe-menu click handler for staff rows that ignores which item was hit. It calls
 * switchCardStatus with the position and 1, 2 in new-staff mode, or with 2, 0 as the row click
 * does outside that mode.
 */
package unnamed;

import com.gartenix.shakecard.ui.CompanyStaffActivity;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class CompanyStaffMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final CompanyStaffActivity activity;

    public CompanyStaffMenuItemListener(final CompanyStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(final int position, final blm menu, final int index) {
        if (CompanyStaffActivity.isNewStaffMode(this.activity)) {
            CompanyStaffActivity.switchCardStatus(this.activity, position, 1, 2);
        } else {
            CompanyStaffActivity.switchCardStatus(this.activity, position, 2, 0);
        }
        // false reports the click to SwipeMenuListView as not handled.
        return false;
    }
}
