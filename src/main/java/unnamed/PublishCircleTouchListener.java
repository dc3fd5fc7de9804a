/*
 * Touch listener for a view in PublishCircleActivity that asks the parent not to intercept the
 * touch, so the view keeps the gesture. Returning false leaves normal touch handling to the view
 * itself.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.PublishCircleActivity;

public class PublishCircleTouchListener implements View.OnTouchListener {

    final PublishCircleActivity activity;
    public PublishCircleTouchListener(PublishCircleActivity activity){
        this.activity=activity;

    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
