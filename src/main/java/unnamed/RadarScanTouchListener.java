/*
 * Touch handler that hides the activity's guide layout on any touch event and returns false, so
 * the touched view still handles the event as usual.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.RadarScanActivity;

public class RadarScanTouchListener implements View.OnTouchListener {

	final RadarScanActivity activity;
	
	public RadarScanTouchListener(RadarScanActivity activity){
		this.activity = activity;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    activity.guideLayout.setVisibility(View.GONE);
		return false;
	}

}
