/*
 * Receives the replies to the fragment's list and delete requests and routes each success by tag
 * to the matching handler. Any failure shows the error text and a network message, and every
 * request ends by stopping the pull-to-refresh spinner.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;
import android.view.View;

class CardRequestCallback extends DefaultCallback {

    final BusinessCardFragment fragment;

    CardRequestCallback(BusinessCardFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * The tags passed to asyncApiClient.send; any other tag gets only the base handling.
     */
    static final int REQUEST_CARD_LIST = 0;
    static final int REQUEST_CARD_DELETE = 1;

    @Override
    public void onSuccess(String data, int tag) {
        super.onSuccess(data, tag);
        switch (tag) {
            case REQUEST_CARD_LIST:
                fragment.handleCardListResponse(data);
                break;
            case REQUEST_CARD_DELETE:
                fragment.handleDeleteResponse(data);
                break;
        }
    }

    @Override
    public void onFailure(RequestError error, String message, int tag) {
        super.onFailure(error, message, tag);
        fragment.emptyLayout.setVisibility(View.VISIBLE);
        fragment.emptyTextView.setVisibility(View.GONE);
        fragment.errorTextView.setVisibility(View.VISIBLE);
        fragment.listView.setEmptyView(fragment.emptyLayout);
        MessageUtil.show(fragment.getActivity(), "网络出错了，请检查网络",
                R.id.layout_page_root);
    }

    @Override
    public void onFinish() {
        fragment.refreshLayout.setRefreshing(false);
    }
}
