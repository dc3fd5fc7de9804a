/*
 * Runnable for the friend list that ends the pull-to-refresh and shows an error-style "no more
 * data" message in the friends root layout.
 */
package unnamed;

import com.gartenix.shakecard.R;

import com.gartenix.shakecard.ui.FriendListActivity;

public class FriendListRetryRunnable
        implements Runnable
{
    final FriendListActivity activity;

    public FriendListRetryRunnable(FriendListActivity paramFriendListActivity)
    {
        this.activity = paramFriendListActivity;
    }

    public void run()
    {
        FriendListActivity.getListView(this.activity).onRefreshComplete();
        DialogBuilder.create(this.activity, R.string.no_more_data, ToastStyle.ERROR, R.id.layout_friends_root).show();
    }
}
