/*
 * Network callback for SearchCompanyActivity that hides its loader and hands successful responses
 * with request code 1 or 2 to the activity's handleResponse.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.SearchCompanyActivity;

/**
 * hideLoading runs on both failure and success before any dispatch.
 */
public class SearchCompanyRequestListener extends DefaultCallback {
    final SearchCompanyActivity activity;

    public SearchCompanyRequestListener(SearchCompanyActivity searchcompanyactivity, Context context) {
        super(context);
        activity = searchcompanyactivity;
    }

    @Override
    public void onFailure(RequestError requesterror, String s, int i) {
        activity.hideLoading();
    }

    @Override
    public void onSuccess(String s, int i) {
        activity.hideLoading();
        switch (i) {
            default:
                return;

            case 1:
            case 2:
                // The request code is passed along, so handleResponse tells the two requests apart
                // itself. Other codes get no handling beyond hiding the loader.
                SearchCompanyActivity.handleResponse(activity, s, i);
                break;
        }
    }
}
