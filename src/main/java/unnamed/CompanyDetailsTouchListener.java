/*
 * Touch listener for the details page. A touch saves the isFristCompanyDetail preference as true
 * and hides the tip layout. Returning false lets the view go on handling the touch as usual.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.CompanyDetailsActivity;

public class CompanyDetailsTouchListener implements View.OnTouchListener {
    final CompanyDetailsActivity activity;

    public CompanyDetailsTouchListener(final CompanyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(final View v, final MotionEvent event) {
        PreferenceUtil.putBoolean(this.activity, "isFristCompanyDetail", true);
        CompanyDetailsActivity.getTipLayout(this.activity).setVisibility(View.GONE);
        return false;
    }
}
