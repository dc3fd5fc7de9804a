/*
 * Click handler that hides the LinearLayout given at construction with GONE, so it takes no space.
 * Neither the clicked view nor checkListener is read.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

class HideLayoutOnClickListener implements View.OnClickListener {
    final MainTabCheckListener checkListener;
    private final LinearLayout layout;
    
    HideLayoutOnClickListener(MainTabCheckListener checkListener, LinearLayout layout) {
        this.checkListener = checkListener;
        this.layout = layout;
    }
    
    @Override
    public void onClick(View view) {
        layout.setVisibility(View.GONE);
    }

}
