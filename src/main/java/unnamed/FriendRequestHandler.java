/*
 * Turns friend messages into notifications that open NewFriendsActvity, and raises the unread
 * count shown on AllTabActivity's badge. A what of 1 is a friend request carrying a reason, and a
 * what of 2 is an accepted request. The user name is read from the "name" entry of the message
 * data.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.AllTabActivity;
import com.gartenix.shakecard.ui.ContactFragment;
import com.gartenix.shakecard.ui.NewFriendsActvity;

public class FriendRequestHandler implements Handler.Callback {
    final AllTabActivity activity;
    
    public FriendRequestHandler(AllTabActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean handleMessage(Message message) {
        MessageNotifier notifier = new MessageNotifier(activity.getApplicationContext());
        Intent intent = new Intent(activity.getApplicationContext(), NewFriendsActvity.class);
        String userName = message.getData().getString("name");
        switch (message.what) {
            case 1: //好友请求
                String content = message.getData().getString("reason");
                notifier.showNotification(userName + "请求加你为好友", content, intent);
                break;
            case 2: //请求被同意
                notifier.showNotification(userName + "同意了你的好友请求", "", intent);
            default:
                break;
        }
        // The count goes up for every message, including codes other than 1 and 2.
        int count = AllTabActivity.getUnreadCount(activity);
        AllTabActivity.setUnreadCount(activity, count + 1);
        if (AllTabActivity.getUnreadCount(activity) > 0) {
            // The badge shows the count as decimal text, so 3 becomes "3". ContactFragment is told
            // only when an instance exists.
            AllTabActivity.getBadgeView(activity).setText(new StringBuilder(String.valueOf(AllTabActivity.getUnreadCount(activity))).toString());
            if (!AllTabActivity.getBadgeView(activity).isShown()) {
                AllTabActivity.getBadgeView(activity).show();
            }
            if (ContactFragment.getInstance() != null)
                ContactFragment.getInstance().selectFriendsTab(AllTabActivity.getUnreadCount(activity));
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

}
