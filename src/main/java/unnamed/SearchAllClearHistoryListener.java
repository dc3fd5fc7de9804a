/*
 * Clears the saved search history for SearchAllActivity's current search type on click.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.gartenix.shakecard.ui.SearchAllActivity;

public class SearchAllClearHistoryListener implements android.view.View.OnClickListener {
    final SearchAllActivity activity;

    public SearchAllClearHistoryListener(SearchAllActivity searchall) {
        activity = searchall;
    }

    @Override
    public void onClick(View view) {
        // Type 0 empties the "search_history_company" preferences and every other type empties
        // "search_history_user". The history list on screen is not touched here.
        if (SearchAllActivity.getSearchType(activity) == 0)
            activity.getSharedPreferences("search_history_company", Context.MODE_PRIVATE).edit().clear().commit();
        else
            activity.getSharedPreferences("search_history_user", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
