/*
 * Touch listener that hides the soft keyboard whenever the business-card editor view it is
 * attached to is touched.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.EditBusinessCardActivity;

public class BusinessCardKeyboardTouchListener implements View.OnTouchListener {
    final EditBusinessCardActivity activity;

    public BusinessCardKeyboardTouchListener(EditBusinessCardActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressLint(value={"ClickableViewAccessibility"}) public boolean onTouch(View view, MotionEvent event) {
        ImageUtils.hideKeyboard(this.activity);
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
