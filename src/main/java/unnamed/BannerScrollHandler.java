/*
 * Sets the banner's pager to its currentPosition on every message; the auto-scroll task's empty
 * messages drive it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class BannerScrollHandler extends Handler
  {

	final CircleBannerLayout banner;

	BannerScrollHandler(CircleBannerLayout banner)
	{
	   this.banner = banner;
	  }
	  
	@Override
	public void handleMessage(Message paramMessage)
	{
	  this.banner.viewPager.setCurrentItem(this.banner.currentPosition);
	}
  }
