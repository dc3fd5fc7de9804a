/*
 * Message handler for the history screen, keyed by msg.what. Code 1 starts a thread that sends 2
 * after 500 ms, 2 ends an active list refresh, and 3 ends it and shows an informational Crouton
 * notice; other codes are ignored.
 */
package unnamed;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.ui.ShakeHistoryActivity;

public class ShakeHistoryHandler extends Handler {
	final ShakeHistoryActivity activity;
	
	public ShakeHistoryHandler(ShakeHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			// The wait runs on a separate thread, so this looper is not blocked; message 2 arrives
			// half a second later.
			new DelayedMessageThread3(this).start();
			break;
		case 2:
			// onRefreshComplete is called only while the list is refreshing.
			if (ShakeHistoryActivity.getListView(activity).isRefreshing()) {
				ShakeHistoryActivity.getListView(activity).onRefreshComplete();
			}
			break;
		case 3:
			if (ShakeHistoryActivity.getListView(activity).isRefreshing())
			{
				ShakeHistoryActivity.getListView(activity).onRefreshComplete();
			}
			Crouton.makeText(activity, R.string.msg_topTip,
					Style.INFO, R.id.layout_history_root).show();
			break;
		default:
			break;
		}
	}
}
