/*
 * Scales each pager page by its distance from the centre, so the centred page is drawn largest.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CardPageTransformer implements ViewPager.PageTransformer {
    final CompanyCardListActivity activity;

    public CardPageTransformer(CompanyCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(View page, float position) {
        // Example: position 0 gives offset 1 and scale 1.1 by 1.0. Position 1 or -1 gives offset 0
        // and scale 0.6 by 0.5.
        float goalScaleOffset = Math.abs(Math.abs(position) - 1);
        page.setScaleX(0.6f + goalScaleOffset / 2);
        page.setScaleY(0.5f + goalScaleOffset / 2);
    }
}
