/*
 * Click handler that steps back from the photo grid to the album list. At level 0 it finishes the
 * activity. At level 1 it drops to level 0 and turns the preview button into a clickable cancel
 * button. It also hides the back and confirm buttons, retitles the screen, creates the album
 * fragment on first use and swaps it in for the photo list fragment.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.gartenix.shakecard.photo.sumbit.MultiPhotoSelectActivity;

/**
 * 点击显示相册集合列表
 * 
 */
public class ShowPhotoListener implements OnClickListener {
	final MultiPhotoSelectActivity activity;

	public ShowPhotoListener(MultiPhotoSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getLevel() == 0) {
			activity.finish();
		}else if (activity.getLevel() == 1) {
			activity.setLevel(activity.getLevel() - 1);
			activity.getPreviewButton().setVisibility(View.VISIBLE);
			activity.getPreviewButton().setText("取消");
			activity.getPreviewButton().setClickable(true);
			activity.getBackButton().setVisibility(View.GONE);
			activity.getConfirmButton().setVisibility(View.GONE);
			activity.getTitleView().setText("选择相册");
			if (activity.getAlbumFragment() == null) {
				activity.setAlbumFragment(new PhotoAlbumFragment());
			}
			activity.switchFragment(activity.getPhotoListFragment(), activity.getAlbumFragment());
		}

	}

}
