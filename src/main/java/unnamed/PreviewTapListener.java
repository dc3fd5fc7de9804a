/*
 * Closes the photo preview when the user taps the image, reaching the activity through the pager
 * adapter's outerActivity().
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.photo.sumbit.PhotoPreviewActivity;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewTapListener implements PhotoViewAttacher.OnViewTapListener {
    final PhotoPreviewActivity.PhotoPagerAdapter activity;

    public PreviewTapListener(PhotoPreviewActivity.PhotoPagerAdapter activity) {
        this.activity = activity;
    }

    // a tap on the photo closes the preview
    @Override
    public void onViewTap(View view, float x, float y) {
        activity.outerActivity().finish();
    }
}
