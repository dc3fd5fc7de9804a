/*
 * Hides the company suggestion list whenever the view this listener is attached to is touched.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.ConfirmCardInfoActivity;

public class ConfirmCardTouchListener implements View.OnTouchListener {
	final ConfirmCardInfoActivity activity;

	public ConfirmCardTouchListener(ConfirmCardInfoActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ConfirmCardInfoActivity.getCompanyListView(activity).setVisibility(View.GONE);
		// Returning true consumes the event, so the touched view's own touch handling does not
		// run.
		return true;
	}
}
