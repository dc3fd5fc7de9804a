package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.gartenix.shakecard.ui.ShakeActivity;
import com.gartenix.shakecard.ui.ShakeHistoryActivity;

/**
 * Handles clicks on the shake screen's buttons.
 */
public class ShakeClickListener implements android.view.View.OnClickListener {
    final ShakeActivity activity;

    public ShakeClickListener(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onClick(View view) {
        // The ids are literal resource ids and must match the generated values.
        switch (view.getId()) {
            case 2131230974:
                activity.startPage(activity, ShakeHistoryActivity.class);
                break;
            case 2131231426:
                // Details open only after a card has been found.
                if (ShakeActivity.isCardFound(activity)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", ShakeActivity.getCardId(activity));
                    activity.startPageWithBundle(activity, FriendsDetailsActivity.class, bundle);
                }
            // The card case falls through here, which only returns.
            default:
                return;
        }
    }
}
