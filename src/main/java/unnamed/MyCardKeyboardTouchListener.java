/*
 * Touch listener that hides the soft keyboard whenever the my-card editor view it is attached to
 * is touched.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.EditMyCardActivity;

public class MyCardKeyboardTouchListener implements View.OnTouchListener {
    final EditMyCardActivity activity;

    public MyCardKeyboardTouchListener(EditMyCardActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressLint(value={"ClickableViewAccessibility"}) public boolean onTouch(View view, MotionEvent event) {
        ImageUtils.hideKeyboard(this.activity);
        // Returns false, leaving the touch unconsumed for the view.
        return false;
    }
}
