/*
 * Handles a tap on an activity row by putting the tapped Activity into a Bundle under "activity"
 * and starting FavorableDetailsActivity through whichever fragment owns the list. Each constructor
 * sets the unused field to null, and onItemClick tests owner first.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Activity;
import com.gartenix.shakecard.ui.FavorableDetailsActivity;

import java.io.Serializable;

/**
 * Opens the tapped activity's page, for ActivityListFragment's header list or for a
 * GoodActivitesFragment list; the constructor used decides which.
 */
class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityListFragment fragment;
    final GoodActivitesFragment owner;

    ActivityItemClickListener(ActivityListFragment activityListFragment) {
        fragment = activityListFragment;
        owner = null;
    }

    ActivityItemClickListener(GoodActivitesFragment owner) {
        fragment = null;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        if (owner != null) {
            // For the owner list the tap position is lowered by one before indexing
            // owner.activities, so position 0 maps to no entry; the other branch asks the adapter
            // with the unshifted position.
            bundle.putSerializable("activity", (Serializable) owner.activities.get(position - 1));
            owner.startPageWithBundle(FavorableDetailsActivity.class, bundle);
            return;
        }
        bundle.putSerializable("activity", (Activity) fragment.activityAdapter.getItem(position));
        fragment.startPageWithBundle(FavorableDetailsActivity.class, bundle);
    }
}
