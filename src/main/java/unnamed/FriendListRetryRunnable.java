package unnamed;

import com.gartenix.shakecard.ui.FriendListActivity;

public class FriendListRetryRunnable
        implements Runnable
{
    final FriendListActivity activity;

    public FriendListRetryRunnable(FriendListActivity paramFriendListActivity)
    {
        this.activity = paramFriendListActivity;
    }

    /**
     * Ends the refresh state before the error dialog shows, so the list does not stay refreshing.
     */
    public void run()
    {
        FriendListActivity.getListView(this.activity).onRefreshComplete();
        DialogBuilder.create(this.activity, 2131296448, ToastStyle.ERROR, 2131231021).show();
    }
}
