/*
 * Builds the swipe menu for each leave-message row. The menu has one item: red background, 90dp
 * wide, fixed white title at size 16, type 2.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.gartenix.shakecard.ui.LeaveMessageListActivity;

public class LeaveMessageMenuCreator implements DialogInitializer
{

    public LeaveMessageMenuCreator(LeaveMessageListActivity leavemessagelistactivity)
    {
        activity = leavemessagelistactivity;
        
    }

    final LeaveMessageListActivity activity;

    @Override
    public void createMenu(SwipeMenu swipemenu)
    {
        DialogConfig DialogConfig = new DialogConfig(activity);
        DialogConfig.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        // dip2px converts 90 density-independent pixels to device pixels, so the item keeps the
        // same physical width on different screens.
        DialogConfig.setWidth(DensityUtil2.dip2px(90F));
        DialogConfig.setTitle("\u5220\u9664");
        DialogConfig.setTitleColor(Color.WHITE);
        DialogConfig.setType(2);
        DialogConfig.setTitleSize(16);
        swipemenu.addMenuItem(DialogConfig);
    }
}
