/*
 * Handles the swipe-menu action on a leave-message row. It asks the activity to delete the message
 * at that row's position, then records that position on the activity.
 */
package unnamed;

import com.gartenix.business.model.Message;
import com.gartenix.shakecard.ui.LeaveMessageListActivity;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class LeaveMessageMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener
{

    public LeaveMessageMenuClickListener(LeaveMessageListActivity leavemessagelistactivity)
    {
        activity = leavemessagelistactivity;
        
    }

    final LeaveMessageListActivity activity;

    @Override
    public boolean onMenuItemClick(int i, SwipeMenu swipemenu, int j)
    {
        // The menu index j is ignored, so any menu button on row i deletes message i of the
        // activity's list.
        LeaveMessageListActivity.dispatchDeleteMessage(activity, ((Message)LeaveMessageListActivity.getMessages(activity).get(i)).getId());
        LeaveMessageListActivity.setDeletePosition(activity, i);
        return false;
    }
}
