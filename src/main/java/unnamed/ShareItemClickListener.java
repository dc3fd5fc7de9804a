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
		activity.setSelectedPosition(position);
		activity.getLoadingDialog().setContent(activity.getContent());
		activity.getLoadingDialog().setImagePath(activity.imagePath);
		activity.getLoadingDialog().setShareTitle(activity.getShareTitle());
		activity.getLoadingDialog().show();
	}
}
