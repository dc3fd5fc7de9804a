/*
 * Click handler for ShakeActivity. The top bar's right button opens ShakeHistoryActivity, and the
 * card panel opens FriendsDetailsActivity for the card that was found.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.gartenix.shakecard.ui.ShakeActivity;
import com.gartenix.shakecard.ui.ShakeHistoryActivity;

public class ShakeClickListener implements android.view.View.OnClickListener {
    final ShakeActivity activity;

    public ShakeClickListener(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_right_btn:
                activity.startPage(activity, ShakeHistoryActivity.class);
                break;
            case R.id.layout_card_panel:
                // The card panel does nothing until the activity reports a card found. The details
                // page then gets only the card id, and no result is awaited.
                if (ShakeActivity.isCardFound(activity)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", ShakeActivity.getCardId(activity));
                    activity.startPageWithBundle(activity, FriendsDetailsActivity.class, bundle);
                }
            default:
                return;
        }
    }
}
