/*
 * Moves the advertisement layout's view pager to the layout's currentPosition on every message,
 * whatever the message carries.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.app.ui.AdvertisementLayout2;

public class AdvertisementHandler extends Handler
{

	final AdvertisementLayout2 layout;
	
	public AdvertisementHandler(AdvertisementLayout2 layout) {
		this.layout = layout;
	}
	@Override
	public void handleMessage(Message paramMessage)
	{
	  AdvertisementLayout2.getViewPager(layout).setCurrentItem(layout.currentPosition);
	}
}
