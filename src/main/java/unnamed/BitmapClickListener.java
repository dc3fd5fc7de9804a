package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.gartenix.app.ui.ImagePagerActivity;

public class BitmapClickListener implements View.OnClickListener
{
	final ImagePagerActivity activity;
	public BitmapClickListener(ImagePagerActivity activity) {
		this.activity = activity;
	}
  @Override
  public void onClick(View paramView)
  {
    System.out.println(new StringBuilder("curr: ").append(ImagePagerActivity.getCurrentPosition(activity)).toString());
    System.out.println(new StringBuilder("size: ").append(ImagePagerActivity.getBitmapCache(activity).size()).toString());
    // Passes the bitmap cached under the current 0-based page index. If that page has no cached
    // bitmap, get returns null and nothing is saved.
    ImagePagerActivity.saveBitmap(activity,(Bitmap)ImagePagerActivity.getBitmapCache(activity).get(Integer.valueOf(ImagePagerActivity.getCurrentPosition(activity))));
  }
}
