/*
 * Passes banner clicks with what 1 to the layout's OnItemClickListener when one is set, using arg1
 * as the position.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class BannerMessageCallback implements Handler.Callback
{
	
	final CircleBannerLayout banner;
	
	BannerMessageCallback(CircleBannerLayout banner) {
		this.banner = banner;
	}
	@Override
	public boolean handleMessage(Message paramMessage)
	{
	  if ((paramMessage.what == 1) && (this.banner.onItemClickListener != null))
	    this.banner.onItemClickListener.onItemClick(paramMessage.arg1);
	  // Returning false lets the Handler's own handleMessage run afterwards.
	  return false;
	}
}
