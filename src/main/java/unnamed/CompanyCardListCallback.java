/*
 * Routes replies for the company card list. Request ids 1 and 2 both go to parseCompanyList, which
 * receives the id to tell them apart; id 3 goes to the delete handler. Loading is hidden on
 * failure and in onFinish.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CompanyCardListCallback extends DefaultCallback {
    final CompanyCardListActivity activity;

    public CompanyCardListCallback(CompanyCardListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestError requestError, String response, int requestId) {
        activity.hideLoading();
    }

    @Override
    public void onFinish() {
        activity.hideLoading();
    }

    @Override
    public void onSuccess(String response, int requestId) {
        // The base onSuccess is not called. Ids other than 1, 2 and 3 do nothing.
        switch (requestId) {
            case 1:
            case 2:
                CompanyCardListActivity.parseCompanyList(activity, response, requestId);
                break;
            case 3:
                CompanyCardListActivity.handleDeleteResponse(activity, response);
                break;
            default:
                break;
        }
    }
}
