/*
 * Handles network replies for the company activities screen. A success on request 1 hands the
 * reply to the activity's parser, then reinitialises the list. A failure hides loading, shows the
 * empty state when nothing is loaded yet, and always shows a network-error message.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;
import android.view.View;

import com.gartenix.shakecard.ui.CompanyActivitesActivity;

public class CompanyActivitiesCallback extends DefaultCallback {
    final CompanyActivitesActivity activity;

    public CompanyActivitiesCallback(CompanyActivitesActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, int requestId) {
        // The base onSuccess is not invoked, and ids other than 1 are ignored.
        switch (requestId) {
            case 1:
                CompanyActivitesActivity.onActivityListResponse(activity, response);
                CompanyActivitesActivity.reinitList(activity);
                break;
        }
    }

    @Override
    public void onFailure(RequestError requestError, String response, int requestId) {
        activity.hideLoading();
        // The empty state appears only when an adapter exists and holds no rows, so a failure
        // after items are loaded keeps them on screen. In that state the title is hidden and the
        // subtitle shown.
        if (CompanyActivitesActivity.getAdapter(activity) != null && CompanyActivitesActivity.getAdapter(activity).getCount() == 0) {
            CompanyActivitesActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            CompanyActivitesActivity.getEmptyTitleView(activity).setVisibility(View.GONE);
            CompanyActivitesActivity.getEmptySubtitleView(activity).setVisibility(View.VISIBLE);
            CompanyActivitesActivity.getListView(activity).setEmptyView(CompanyActivitesActivity.getEmptyView(activity));
            // The refresh animation is ended here only in the empty case.
            CompanyActivitesActivity.getListView(activity).onRefreshComplete();
        }
        MessageUtil.show(activity, "网络出错了，请检查网络", R.id.layout_list_root);
    }
}
