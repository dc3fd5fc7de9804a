/*
 * Keeps the image pager's counter text and the activity's stored page index in step with the
 * selected page.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.app.ui.ImagePagerActivity;

public class ImagePagerPageListener implements ViewPager.OnPageChangeListener
{
	final ImagePagerActivity activity;
	public ImagePagerPageListener(ImagePagerActivity activity) {
		this.activity = activity;
	}
  // scroll state changed
  @Override
  public void onPageScrollStateChanged(int paramInt)
  {
  }

  // page scrolled
  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  // page selected
  @Override
  public void onPageSelected(int paramInt)
  {
    // The counter is 1-based over the URL count; page index 2 of 5 images reads 3/5.
    ImagePagerActivity.getCounterText(activity).setText(new StringBuilder(String.valueOf(paramInt + 1)).append("/").append(ImagePagerActivity.getImageUrls(activity).size()).toString());
    // The stored index stays 0-based, which BitmapClickListener uses as the bitmap cache key.
    ImagePagerActivity.setCurrentPosition(activity,paramInt);
  }
}
