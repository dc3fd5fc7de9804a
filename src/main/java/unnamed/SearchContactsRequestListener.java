/*
 * Network callback for SearchContactsActivity's card search. A failure hides the loader and shows
 * a fixed message in the layout_search_root view, and a success with request code 4 goes to
 * handleCardResponse.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.SearchContactsActivity;

public class SearchContactsRequestListener extends DefaultCallback {
    final SearchContactsActivity activity;

    public SearchContactsRequestListener(SearchContactsActivity searchcontacts, Context context) {
        super(context);
        activity = searchcontacts;
    }

    @Override
    public void onFailure(RequestError requesterror, String s, int i) {
        super.onFailure(requesterror, s, i);
        activity.hideLoading();
        MessageUtil.show(activity, "\u7F51\u7EDC\u51FA\u9519\u4E86\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", R.id.layout_search_root);
    }

    /**
     * This override is empty, so whatever DefaultCallback does on finish is skipped for this
     * listener.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String s, int i) {
        switch (i) {
            case 4:
                SearchContactsActivity.handleCardResponse(activity, s);
                break;
        }
    }
}
