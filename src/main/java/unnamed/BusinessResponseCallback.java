/*
 * Routes replies from the fragment's three requests by classifier to its handle methods and ends
 * pull-to-refresh state. onSuccess runs the parent's handling first, then the switch; onFinish
 * ends a refresh that is still running.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

class BusinessResponseCallback extends DefaultCallback {
    final ActivityListFragment fragment;

    BusinessResponseCallback(ActivityListFragment activityListFragment, Context context) {
        super(context);
        fragment = activityListFragment;
    }

    @Override
    public void onSuccess(String responseBody, int classifier) {
        super.onSuccess(responseBody, classifier);
        switch (classifier) {
        case 1:
            fragment.handleActivityResponse(responseBody);
            break;
        case 2:
            fragment.handleCompanyResponse(responseBody);
            break;
        case 3:
            fragment.handleAdResponse(responseBody);
            break;
        default:
            break;
        }
    }

    @Override
    public void onFailure(RequestError requestError, String responseBody, int classifier) {
        super.onFailure(requestError, responseBody, classifier);
        // On failure a running refresh is ended here only while the company list is empty; the
        // network-error message is shown every time.
        if (fragment.companyAdapter != null && fragment.companyAdapter.getCount() == 0) {
            fragment.pullList.onRefreshComplete();
        }
        MessageUtil.show(fragment.getActivity(), "网络出错了，请检查网络", R.id.layout_business_circle_root);
    }

    /**
     * Classifier 3 falls back to the ads stored in DbHelper; other classifiers do nothing.
     */
    public void onStatus(int classifier) {
        switch (classifier) {
        case 3:
            fragment.loadCachedAds();
            break;
        default:
            break;
        }
    }

    @Override
    public void onFinish() {
        if (fragment.pullList.isRefreshing()) {
            fragment.pullList.onRefreshComplete();
        }
    }
}
