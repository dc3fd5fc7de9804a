/*
 * Builds the swipe menu for staff rows. When the menu's c() value is 1, it adds one item with a
 * red background, a 58 dp width, a white title of size 14 and id 2. The title reads reject in
 * new-staff mode and delete otherwise. Otherwise the menu gets no items.
 */
package unnamed;

import android.graphics.Color;
import com.gartenix.shakecard.R;

import android.graphics.drawable.ColorDrawable;

import com.gartenix.shakecard.ui.CompanyStaffActivity;

public class CompanyStaffMenuCreator implements DialogInitializer {
    final CompanyStaffActivity activity;

    public CompanyStaffMenuCreator(final CompanyStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(final blm menu) {
        if (menu.c() == 1) {
            final DialogConfig deleteItem = new DialogConfig(this.activity.getActivity());
            deleteItem.setBackground(new ColorDrawable(this.activity.getResources().getColor(R.color.delete_red)));
            deleteItem.setWidth(DensityUtil2.dip2px(58.0f));
            if (CompanyStaffActivity.isNewStaffMode(this.activity)) {
                deleteItem.setTitle("拒绝");
            } else {
                deleteItem.setTitle("删除");
            }
            // The click listener never reads this id; it acts on the row position alone.
            deleteItem.setId(2);
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor(Color.WHITE);
            menu.a(deleteItem);
        }
    }
}
