/*
 * Handles swipe menu clicks in NewFriendsActvity, and only menu item index 0 acts. For that item
 * it reads the user id from the row's card and stores it as the pending friend id, with the row as
 * the selected position. It then calls switchFriend.
 */
package unnamed;

import com.gartenix.shakecard.ui.NewFriendsActvity;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class SwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
final NewFriendsActvity activity;
    public SwipeMenuItemClickListener(NewFriendsActvity activity){
        this.activity=activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // Both values are stored on the activity before switchFriend runs, and
                // switchFriend is given the id read back from that store rather than the local
                // card.
                NewFriendsActvity.setPendingFriendId(activity,NewFriendsActvity.getCardAdapter(activity).getCard(position).getUser().getId());
                NewFriendsActvity.setSelectedPosition(activity,position);
                NewFriendsActvity.switchFriend(activity,NewFriendsActvity.getPendingFriendId(activity));
                break;
            default:
                break;
        }
        return false;
    }
}
