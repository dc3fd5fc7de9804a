/*
 * Pauses the advertisement's auto scroll while a finger is down (action 0) or moving (2), and
 * resumes it on release (1) only if isOpen reports true.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gartenix.app.ui.AdvertisementLayout2;

public class AdvertisementTouchListener implements View.OnTouchListener
{
	final AdvertisementLayout2 layout;
	public AdvertisementTouchListener(AdvertisementLayout2 layout) {
		this.layout = layout;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
	  switch (event.getAction())
	  {
	  case 1: 
	    if (AdvertisementLayout2.isOpen(layout))
	    	layout.startAutoScroll();
	    break;
	  case 0: 
	  case 2: 
	    AdvertisementLayout2.stopAutoScrollFor(layout);
	  }
	  // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
	  return false;
	}
}
