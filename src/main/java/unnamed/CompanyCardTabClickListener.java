/*
 * Steps through a two-stage overlay on each click. While the overlay index is 0, a click hides the
 * left layout and the overlay image and reveals the right layout. Any later click hides the whole
 * overlay and the right layout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CompanyCardTabClickListener implements View.OnClickListener {
    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    final CompanyCardListActivity activity;

    public CompanyCardTabClickListener(CompanyCardListActivity activity, LinearLayout leftLayout, LinearLayout rightLayout) {
        this.activity = activity;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }

    @Override
    public void onClick(View v) {

        if (CompanyCardListActivity.getOverlayIndex(activity) == 0) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            CompanyCardListActivity.getOverlayImage(activity).setVisibility(View.GONE);
        } else {
            CompanyCardListActivity.getOverlayLayout(activity).setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
        }
        // The index rises on every click. Example: at 0 the first branch runs and it becomes 1;
        // the next click takes the second branch and it becomes 2. Any value other than 0 takes
        // the second branch.
        CompanyCardListActivity.setOverlayIndex(activity, CompanyCardListActivity.getOverlayIndex(activity) + 1);
    }
}
