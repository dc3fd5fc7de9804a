package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.FriendsShareListActivity;

public class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final FriendsShareListActivity activity;

	public ShareItemClickListener(FriendsShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FriendsShareListActivity.setSelectedPosition(activity, position);
		FriendsShareListActivity.getLoadingDialog(activity).setContent(FriendsShareListActivity.getContent(activity));
		FriendsShareListActivity.getLoadingDialog(activity).setImagePath(FriendsShareListActivity.getImagePath(activity));
		FriendsShareListActivity.getLoadingDialog(activity).setShareTitle(FriendsShareListActivity.getShareTitle(activity));
		FriendsShareListActivity.getLoadingDialog(activity).show();
	}
}
