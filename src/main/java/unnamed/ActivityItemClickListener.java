package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Activity;
import com.gartenix.shakecard.ui.FavorableDetailsActivity;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityListFragment fragment;

    ActivityItemClickListener(ActivityListFragment activityListFragment) {
        fragment = activityListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Position indexes the activity adapter directly; this inner list has no header rows of
        // its own.
        bundle.putSerializable("activity", (Activity) fragment.activityAdapter.getItem(position));
        fragment.startPageWithBundle(FavorableDetailsActivity.class, bundle);
    }
}
