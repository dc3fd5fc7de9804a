/*
 * Handles the info list's messages. Message 1 starts a thread that posts message 2 half a second
 * later. Message 2 ends a running pull-to-refresh, and message 3 ends it and shows a no-more-data
 * notice.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.InfoActivity;

public class InfoHandler extends Handler{
final InfoActivity owner;public InfoHandler(InfoActivity owner){
        super();
        this.owner=owner;
    }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	// The delay runs on its own thread, so this handler's thread is not blocked while
            	// it waits.
            	new DelayedMessageThread(this).start();
                break;
            case 2:
                if (InfoActivity.getListView(owner).isRefreshing()) {
                	InfoActivity.getListView(owner).onRefreshComplete();
                }
                break;
            case 3:
                if (InfoActivity.getListView(owner).isRefreshing()) {
                	InfoActivity.getListView(owner).onRefreshComplete();
                }
                DialogBuilder.create(owner,
                                 R.string.no_more_data, ToastStyle.NOTICE,
                                R.id.layout_info_root).show();
                break;
            }
        }
    }
