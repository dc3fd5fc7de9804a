/*
 * Touch listener that hides the company suggestion list on the my-card editor.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.EditMyCardActivity;

public class MyCardPopupTouchListener implements View.OnTouchListener {
    final EditMyCardActivity activity;

    public MyCardPopupTouchListener(EditMyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        EditMyCardActivity.getCompanyList(this.activity).setVisibility(View.GONE);
        // Consumes the touch. Unlike its business-card counterpart, it does not hide the keyboard.
        return true;
    }
}
