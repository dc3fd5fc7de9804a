/*
 * Touch listener for a view in PublishCompanyInfo that stops the parent from intercepting the
 * touch sequence. Returning false lets the view still handle the event itself.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.PublishCompanyInfo;

public class PublishCompanyTouchListener implements View.OnTouchListener {

    final PublishCompanyInfo activity;
    public PublishCompanyTouchListener(PublishCompanyInfo activity){
        this.activity = activity;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
