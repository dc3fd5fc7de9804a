package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.shakecard.photo.sumbit.PhotoPreviewActivity;

/**
 * Keeps the check button in step with the photo shown in the preview pager.
 */
public class PreviewPageListener implements ViewPager.f {
    final PhotoPreviewActivity activity;

    public PreviewPageListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int position) {
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    // a page became current: remember its index and show whether it is checked
    @Override
    public void a(int position) {
        PhotoPreviewActivity.setCurrentIndex(activity, position);

        // position indexes the activity's photo list directly, so pages must map one to one, in
        // order, onto that list.
        if (PhotoPreviewActivity.getPhotos(activity).get(position).isSelected()) {
            PhotoPreviewActivity.getFavoriteButton(activity).setImageResource(R.drawable.ic_check_on);
        } else {
            PhotoPreviewActivity.getFavoriteButton(activity).setImageResource(R.drawable.ic_check_off);
        }
    }
}
