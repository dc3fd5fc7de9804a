/*
 * Opens FavorableDetailsActivity for the tapped entry of SearchViewText's activity list,
 * serialized under the "activity" key, then hides the keyboard.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.FavorableDetailsActivity;
import com.gartenix.shakecard.ui.SearchViewText;

import java.io.Serializable;

public class SearchViewFavorableItemListener implements AdapterView.OnItemClickListener {
    final SearchViewText activity;

    public SearchViewFavorableItemListener(SearchViewText searchviewtext) {
        activity = searchviewtext;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // Position i indexes straight into getActivities, so that list must follow the row order
        // of the list being tapped.
        bundle.putSerializable("activity", (Serializable)SearchViewText.getActivities(activity).get(i));
        activity.startPageWithBundle(activity, FavorableDetailsActivity.class, bundle);
        ImageUtils.hideKeyboard(activity);
    }
}
