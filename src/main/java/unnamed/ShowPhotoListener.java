package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.gartenix.shakecard.photo.sumbit.MultiPhotoSelectActivity;

/**
 * 点击显示相册集合列表
 * 
 */
public class ShowPhotoListener implements OnClickListener {
	/**
	 * Back handler for the photo picker. At level 0 it closes the activity. At level 1 it returns
	 * to the album list at level 0. Any other level does nothing.
	 */
	final MultiPhotoSelectActivity activity;

	public ShowPhotoListener(MultiPhotoSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (MultiPhotoSelectActivity.getLevel(activity) == 0) {
			activity.finish();
		}else if (MultiPhotoSelectActivity.getLevel(activity) == 1) {
			MultiPhotoSelectActivity.setLevel(activity, MultiPhotoSelectActivity.getLevel(activity) - 1);
			MultiPhotoSelectActivity.getPreviewButton(activity).setVisibility(View.VISIBLE);
			MultiPhotoSelectActivity.getPreviewButton(activity).setText("取消");
			MultiPhotoSelectActivity.getPreviewButton(activity).setClickable(true);
			MultiPhotoSelectActivity.getBackButton(activity).setVisibility(View.GONE);
			MultiPhotoSelectActivity.getConfirmButton(activity).setVisibility(View.GONE);
			MultiPhotoSelectActivity.getTitleView(activity).setText("选择相册");
			// The album fragment is created once and reused on later switches.
			if (MultiPhotoSelectActivity.getAlbumFragment(activity) == null) {
				MultiPhotoSelectActivity.setAlbumFragment(activity, new PhotoAlbumFragment());
			}
			MultiPhotoSelectActivity.switchFragment(activity, MultiPhotoSelectActivity.getPhotoListFragment(activity), MultiPhotoSelectActivity.getAlbumFragment(activity));
		}

	}

}
