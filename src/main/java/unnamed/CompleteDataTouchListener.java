/*
 * Touch listener that hides the company suggestion list on any touch. Returning true consumes the
 * event, so the touched view does not go on to handle it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.CompleteDataActivity;

public class CompleteDataTouchListener implements View.OnTouchListener {
    final CompleteDataActivity activity;

    public CompleteDataTouchListener(final CompleteDataActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(final View v, final MotionEvent event) {
        CompleteDataActivity.getCompanyListView(this.activity).setVisibility(View.GONE);
        return true;
    }
}
