/*
 * Passes messages whose what is 1 to the advertisement layout's item click listener, with arg1 as
 * the position, and drops them when no listener is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.app.ui.AdvertisementLayout2;

public class AdvertisementMessageCallback implements Handler.Callback
{
	final AdvertisementLayout2 layout;
	public AdvertisementMessageCallback(AdvertisementLayout2 layout) {
		this.layout = layout;
	}
	@Override
	public boolean handleMessage(Message paramMessage)
	{
	  if ((paramMessage.what == 1) && (AdvertisementLayout2.getOnItemClickListener(layout) != null))
	    AdvertisementLayout2.getOnItemClickListener(layout).onItemClick(paramMessage.arg1);
	  // Returning false lets the owning Handler's own handleMessage run as well.
	  return false;
	}
}
