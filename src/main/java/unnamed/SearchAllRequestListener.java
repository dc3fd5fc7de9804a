/*
 * Network callback for SearchAllActivity's searches. Failures switch the screen to its empty
 * state, and successes are routed by request code to the company or card handler.
 */
package unnamed;

import android.view.View;
import android.content.Context;

import com.gartenix.shakecard.ui.SearchAllActivity;

public class SearchAllRequestListener extends DefaultCallback {
    final SearchAllActivity activity;

    public SearchAllRequestListener(SearchAllActivity searchall, Context context) {
        super(context);
        activity = searchall;
    }

    @Override
    public void onFailure(RequestError requesterror, String s, int i) {
        // On failure the empty layout shows its subtitle rather than its title, and the history
        // list is hidden.
        SearchAllActivity.getEmptyLayout(activity).setVisibility(View.VISIBLE);
        SearchAllActivity.getEmptyTitle(activity).setVisibility(View.GONE);
        SearchAllActivity.getEmptySubtitle(activity).setVisibility(View.VISIBLE);
        SearchAllActivity.getHistoryList(activity).setVisibility(View.GONE);
        activity.hideLoading();
    }

    @Override
    public void onFinish() {
        // A search rejected as a duplicate (ApiRequestManager) only gets onTooFrequent and onFinish.
        activity.hideLoading();
    }

    @Override
    public void onSuccess(String s, int i) {
        // Request code 2 carries company results and 1 carries card results. Any other code is
        // ignored, and the loader is not hidden here but in onFinish.
        switch (i) {
            case 2:
                SearchAllActivity.parseCompanyResponse(activity, s);
                break;

            case 1:
                SearchAllActivity.handleCardResponse(activity, s);
                break;

            default:
                break;
        }
    }
}
