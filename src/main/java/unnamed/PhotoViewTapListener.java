package unnamed;

import android.view.View;

import com.gartenix.app.ui.ImagePagerActivity;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on a photo view, wherever it lands, ends the activity obtained from the pager adapter; the
 * tap coordinates are unused.
 */
public class PhotoViewTapListener implements PhotoViewAttacher.OnViewTapListener
{
	/**
	 * Despite its name, this holds the pager adapter, not the activity.
	 */
	final ImagePagerActivity.ImagePagerAdapter activity;
	public PhotoViewTapListener(ImagePagerActivity.ImagePagerAdapter activity) {
		this.activity = activity;
	}
  // view tapped: closes the image pager
  @Override
  public void onViewTap(View paramView, float paramFloat1, float paramFloat2)
  {
    activity.outerActivity().finish();
  }
}
