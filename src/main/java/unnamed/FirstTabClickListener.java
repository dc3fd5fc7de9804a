/*
 * Handles taps on the contact tab's first-use guide overlay: the first tap swaps the guide's first
 * panel for its second, and each later tap hides the whole overlay.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class FirstTabClickListener implements View.OnClickListener {
    final MainTabCheckListener tabListener;
    private final RelativeLayout layout;

     FirstTabClickListener(MainTabCheckListener tabListener, RelativeLayout layout) {
        this.tabListener = tabListener;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        RelativeLayout layout2 = (RelativeLayout) tabListener.activity.findViewById(R.id.layout2_1);
        LinearLayout layout2_2 = (LinearLayout) tabListener.activity.findViewById(R.id.layout2_2);

        // MainTabCheckListener resets guideStep to 0 just before it shows this overlay, so 0 means
        // this is the first tap.
        if (tabListener.activity.guideStep == 0) {
            layout2.setVisibility(View.GONE);
            layout2_2.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        tabListener.activity.guideStep++;
    }
}
