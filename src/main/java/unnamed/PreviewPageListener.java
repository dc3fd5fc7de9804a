/*
 * Keeps the photo preview activity's current index in step with the pager and sets the check
 * button to show whether the current photo is selected. Only page selection matters here; the two
 * scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.shakecard.photo.sumbit.PhotoPreviewActivity;

public class PreviewPageListener implements ViewPager.OnPageChangeListener {
    final PhotoPreviewActivity activity;

    public PreviewPageListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // a page became current: remember its index and show whether it is checked
    @Override
    public void onPageSelected(int position) {
        activity.setCurrentIndex(position);

        // The page index goes straight into getPhotos(), so pages must follow the same order as
        // that list.
        if (activity.getPhotos().get(position).isSelected()) {
            activity.getFavoriteButton().setImageResource(R.drawable.ic_check_on);
        } else {
            activity.getFavoriteButton().setImageResource(R.drawable.ic_check_off);
        }
    }
}
