/*
 * Passes every touch on the view it is attached to straight to the card ViewPager and returns the
 * pager's answer, so gestures on that view move the pager.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.MyCardListActivity;

public class MyCardListTouchListener implements View.OnTouchListener {
	final MyCardListActivity activity;

	public MyCardListTouchListener(MyCardListActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return MyCardListActivity.getViewPager(activity).dispatchTouchEvent(
				event);
	}
}
