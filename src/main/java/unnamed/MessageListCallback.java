/*
 * Network callback for ContactCircleFragment requests, routed by tag. Tag 1 responses are parsed
 * as the message list, tag 4 as a praise result, and other tags are dropped. On failure it runs
 * the default handling, shows a network error message and hides loading. onFinish sends
 * MSG_REFRESH_DONE to the fragment's handler.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;
import android.view.View;

class MessageListCallback extends DefaultCallback {
    final ContactCircleFragment fragment;

    MessageListCallback(ContactCircleFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, int tag) {
        switch (tag) {
            case 1:
                fragment.parseMessageList(response);
                break;
            case 4:
                fragment.onPraiseResult(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(RequestError error, String message, int tag) {
        super.onFailure(error, message, tag);
        // The empty layout is shown only when the adapter holds no rows, with the title visible
        // and the message text hidden; a list that already has rows stays as it is, and
        // onRefreshComplete is not called for it.
        if (fragment.adapter.getCount() == 0) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.emptyMessageText.setVisibility(View.GONE);
            fragment.emptyTitleText.setVisibility(View.VISIBLE);
            fragment.listView.setEmptyView(fragment.emptyLayout);
            fragment.listView.onRefreshComplete();
        }
        MessageUtil.show(fragment.getActivity(), "网络出错了，请检查网络", R.id.layout_list_root);

        fragment.hideLoading();
    }

    @Override
    public void onFinish() {
        fragment.handler.sendEmptyMessage(ContactCircleFragment.MSG_REFRESH_DONE);
    }
}
