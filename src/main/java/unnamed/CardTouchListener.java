/*
 * Forwards every touch on the view it is attached to into the activity's ViewPager, so swipes on
 * that view move the pager.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CardTouchListener implements View.OnTouchListener {

    final CompanyCardListActivity activity;

    public CardTouchListener(CompanyCardListActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the pager's own dispatch result, so the event counts as consumed only when the
        // pager handles it.
        return CompanyCardListActivity.getViewPager(activity).dispatchTouchEvent(event);
    }
}
