package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.gartenix.shakecard.ui.NewFriendsActvity;

/**
 * Builds the swipe menu for each row with a single red delete item.
 */
public class SwipeMenuCreator implements DialogInitializer {
    final NewFriendsActvity activity;

    public SwipeMenuCreator(NewFriendsActvity activity) {
        this.activity = activity;
    }

    @Override
    public void createMenu(SwipeMenu menu) {
        // create "delete" item
        DialogConfig deleteItem = new DialogConfig(
                activity);
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(DensityUtil2.dip2px(90.0F));
        // set item title
        deleteItem.setTitle("删除");
        deleteItem.setTitleColor(Color.WHITE);
        // The id is 2, but the click listener switches on the item index, which is 0 for this only
        // item.
        deleteItem.setId(2);
        // set item title fontsize
        deleteItem.setTitleSize(16);
        // add to menu
        menu.addMenuItem(deleteItem);
    }
}
