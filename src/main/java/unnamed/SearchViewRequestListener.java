/*
 * Network callback for SearchViewText. A failure turns the screen into its empty state, and a
 * success is passed by request code to the company or activity result view.
 */
package unnamed;

import android.view.View;
import android.content.Context;

import com.gartenix.shakecard.ui.SearchViewText;

public class SearchViewRequestListener extends RequestCallback {
    final SearchViewText activity;

    public SearchViewRequestListener(SearchViewText searchviewtext, Context context) {
        super(context);
        activity = searchviewtext;
    }

    @Override
    public void onFailure(RequestError requesterror, String s, int i) {
        SearchViewText.getEmptyLayout(activity).setVisibility(View.VISIBLE);
        SearchViewText.getEmptyHint(activity).setVisibility(View.GONE);
        SearchViewText.getEmptyHintSecond(activity).setVisibility(View.VISIBLE);
        // On failure the company list is hidden and the activity list is shown with the empty
        // layout as its empty view, so the empty layout appears while that list has no items.
        SearchViewText.getCompanyList(activity).setVisibility(View.GONE);
        SearchViewText.getActivityList(activity).setVisibility(View.VISIBLE);
        SearchViewText.getHistoryList(activity).setVisibility(View.GONE);
        SearchViewText.getResultTitle(activity).setVisibility(View.GONE);
        SearchViewText.getActivityList(activity).setEmptyView(SearchViewText.getEmptyLayout(activity));
        activity.hideLoading();
    }

    @Override
    public void onSuccess(String s, int i) {
        // Code 2 is a company result and code 1 an activity result. Other codes are ignored.
        switch (i) {
            case 2:
                SearchViewText.showCompanyResultFor(activity, s);
                break;

            case 1:
                SearchViewText.showActivityResultFor(activity, s);
                break;
        }
    }
}
