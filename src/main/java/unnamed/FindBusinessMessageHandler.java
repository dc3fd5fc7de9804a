/*
 * Handler callback for the find-business list that ends a pull-to-refresh when a message arrives.
 * Message 1 only stops the refresh indicator. Message 3, which the paging listener sends when no
 * pages remain, also shows a no-more-data notice. Other codes are ignored.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.FindBusinessActivity;

public class FindBusinessMessageHandler implements Handler.Callback {
    final FindBusinessActivity activity;

    public FindBusinessMessageHandler(FindBusinessActivity activity) {
        super();
        this.activity = activity;
    }

    public boolean handleMessage(Message message) {
        switch(message.what) {
            case 1: {
                // onRefreshComplete is called only while a refresh is actually in progress.
                if(FindBusinessActivity.getListView(this.activity).isRefreshing()) {
                    FindBusinessActivity.getListView(this.activity).onRefreshComplete();
                }

                break;
            }
            case 3: {
                if(FindBusinessActivity.getListView(this.activity).isRefreshing()) {
                    FindBusinessActivity.getListView(this.activity).onRefreshComplete();
                }

                DialogBuilder.create(this.activity, R.string.no_more_data, ToastStyle.DEFAULT, R.id.layout_list_root).show();
                break;
            }
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
