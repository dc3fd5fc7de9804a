/*
 * Handles taps on SearchViewText's search-history list. The last row erases the "search_history"
 * preferences and hides the history views, and any other row runs a search for that row's text.
 */
package unnamed;

import android.content.Context;
import com.gartenix.shakecard.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gartenix.shakecard.ui.SearchViewText;

public class SearchViewHistoryItemListener implements AdapterView.OnItemClickListener {
    final SearchViewText activity;

    public SearchViewHistoryItemListener(SearchViewText searchviewtext) {
        activity = searchviewtext;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // the last item of the history list clears the history
        if (i == -1 + SearchViewText.getHistoryList(activity).getCount()) {
            activity.getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().clear().commit();
            // Besides the list itself, the result title and the footer view are hidden, so no part
            // of the history block stays visible.
            SearchViewText.getResultTitle(activity).setVisibility(View.GONE);
            SearchViewText.getFooterView(activity).setVisibility(View.GONE);
            SearchViewText.getHistoryList(activity).setAdapter(null);
            SearchViewText.getHistoryList(activity).setVisibility(View.GONE);
            return;
        } else {
            String keyword = ((TextView)view.findViewById(R.id.tv_search_history)).getText().toString();
            // saveAndSearchFor is given the row's text, and the loader is hidden as soon as that
            // call returns.
            SearchViewText.saveAndSearchFor(activity, keyword);
            activity.hideLoading();
            return;
        }
    }
}
