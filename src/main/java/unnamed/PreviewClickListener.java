/*
 * Click handler for the preview and cancel button. At level 0 it finishes the activity. At level 1
 * it marks every selected photo as selected and opens the preview screen with them, asking for a
 * result with request code 258. A null or empty selection does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.gartenix.shakecard.photo.sumbit.MultiPhotoSelectActivity;
import com.gartenix.shakecard.photo.sumbit.PhotoPreviewActivity;

import java.util.List;

/**
 * 点击跳转到图片浏览
 * 
 */
public class PreviewClickListener implements OnClickListener {
	final MultiPhotoSelectActivity activity;

	public PreviewClickListener(MultiPhotoSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getLevel() == 0) {
			activity.finish();
		}else if (activity.getLevel() == 1) {
			if (activity.getSelectedPhotos()!=null) {
				if (activity.getSelectedPhotos().size()<=0) {
					return;
				}
				Bundle bundle = new Bundle();
				ImageList list=new ImageList();
				for(PhotoInfo item:(List<PhotoInfo>) activity.getSelectedPhotos()){
					item.setSelected(true);
				}
				list.setItems(activity.getSelectedPhotos());
				// The photos go into the bundle as a Serializable ImageList under "images".
				bundle.putSerializable("images", list);
				activity.startPageForResult(activity.getApplicationContext(), PhotoPreviewActivity.class, bundle, 258);
			}
		}
	}
}
