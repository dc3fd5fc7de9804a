package unnamed;

import android.view.View;

import com.gartenix.app.ui.ImagePagerActivity;

/**
 * Reaches the activity through the adapter, so a tap on any page's photo closes the whole pager.
 */
public class PhotoViewTapListener implements dho.e
{
	final ImagePagerActivity.ImagePagerAdapter activity;
	public PhotoViewTapListener(ImagePagerActivity.ImagePagerAdapter activity) {
		this.activity = activity;
	}
  // view tapped: closes the image pager
  @Override
  public void a(View paramView, float paramFloat1, float paramFloat2)
  {
    ImagePagerActivity.ImagePagerAdapter.getOuter(activity).finish();
  }
}
