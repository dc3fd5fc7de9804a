/*
 * Handles taps on SearchAllActivity's search-history list. The last row wipes the stored history,
 * and any other row searches again for its own text.
 */
package unnamed;

import android.content.Context;
import com.gartenix.shakecard.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gartenix.shakecard.ui.SearchAllActivity;

public class SearchAllHistoryItemListener implements AdapterView.OnItemClickListener {
    final SearchAllActivity activity;

    public SearchAllHistoryItemListener(SearchAllActivity searchall) {
        activity = searchall;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // the last item of the history list clears the history
        if (i == -1 + SearchAllActivity.getHistoryList(activity).getCount()) {
            // The preference file is chosen as in SearchAllClearHistoryListener: type 0 clears
            // company history and any other type clears user history.
            if (SearchAllActivity.getSearchType(activity) == 0)
                activity.getSharedPreferences("search_history_company", Context.MODE_PRIVATE).edit().clear().commit();
            else
                activity.getSharedPreferences("search_history_user", Context.MODE_PRIVATE).edit().clear().commit();
            // The list loses its adapter and is hidden, so it shows nothing until a new adapter is
            // set.
            SearchAllActivity.getHistoryList(activity).setAdapter(null);
            SearchAllActivity.getHistoryList(activity).setVisibility(View.GONE);
            return;
        } else {
            // The keyword comes from the row's tv_search_history text. This path submits the
            // search without saving history again.
            String keyword = ((TextView)view.findViewById(R.id.tv_search_history)).getText().toString();
            SearchAllActivity.submitSearch(activity, keyword);
            return;
        }
    }
}
