/*
 * Handler callback for the recommend-code list: message 1 ends a running pull-to-refresh, message
 * 3 ends it and shows a no-more-data toast, other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.ui.RecommendCodeActivity;

public class RecommendCodeMessageHandler implements Handler.Callback {

	final RecommendCodeActivity activity;
	
	public RecommendCodeMessageHandler(RecommendCodeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// onRefreshComplete is called only while a refresh is in progress.
			if(RecommendCodeActivity.getListView(activity).isRefreshing()){
				RecommendCodeActivity.getListView(activity).onRefreshComplete();
			}
			break;
		case 3:
			if(RecommendCodeActivity.getListView(activity).isRefreshing()){
				RecommendCodeActivity.getListView(activity).onRefreshComplete();
			}
			ToastUtil3.show(activity, R.string.t_no_more_data);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
