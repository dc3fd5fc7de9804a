/*
 * Touch listener that dismisses both the company suggestion list and the soft keyboard on the
 * business-card editor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.EditBusinessCardActivity;

public class BusinessCardPopupTouchListener implements View.OnTouchListener {
    final EditBusinessCardActivity activity;

    public BusinessCardPopupTouchListener(EditBusinessCardActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressLint(value={"ClickableViewAccessibility"}) public boolean onTouch(View view, MotionEvent event) {
        EditBusinessCardActivity.getCompanyListView(this.activity).setVisibility(View.GONE);
        ImageUtils.hideKeyboard(this.activity);
        // Returning true consumes the touch, so the view underneath gets no click or scroll from
        // it, unlike the keyboard-only listener.
        return true;
    }
}
