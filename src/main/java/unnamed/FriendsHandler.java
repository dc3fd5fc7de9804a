/*
 * Handler for FriendsActivity that ends the pull-to-refresh list's spinner when it gets message 1
 * or 2.
 */
package unnamed;

import android.os.Handler;

import com.gartenix.shakecard.ui.FriendsActivity;

public class FriendsHandler extends Handler {
	final FriendsActivity activity;
	public FriendsHandler(FriendsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		
		case 1:
			if (FriendsActivity.getRefreshListView(activity).isRefreshing()) {
				FriendsActivity.getRefreshListView(activity).onRefreshComplete();
			}
			break;
		// Like case 1, but it also tells the user there is no more data to load.
		case 2:
			if (FriendsActivity.getRefreshListView(activity).isRefreshing()) {
				FriendsActivity.getRefreshListView(activity).onRefreshComplete();
			}
			ToastUtil3.show(activity, "没有更多数据");
			break;
		default:
			break;
		}
	}

}
