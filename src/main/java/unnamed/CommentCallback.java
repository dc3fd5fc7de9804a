/*
 * Routes network replies for the comment fragment by request id. Id 1 is the comment list, 2 the
 * share or praise users, and 3 a delete. On failure it hides loading and shows a network-error
 * message.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

class CommentCallback extends DefaultCallback {
    final CommentListFragment fragment;

    CommentCallback(CommentListFragment commentFragment, Context context) {
        super(context);
        this.fragment = commentFragment;
    }

    @Override
    public void onSuccess(String response, int requestId) {
        // The base handling runs first. Ids other than 1 to 3 then fall through with no further
        // effect.
        super.onSuccess(response, requestId);
        switch (requestId) {
            case 1:
                fragment.handleCommentListResponse(response);
                break;
            case 2:
                fragment.handlePraiseUsersResponse(response);
                break;
            case 3:
                fragment.handleDeleteResponse(response);
                break;
        }
    }

    @Override
    public void onFailure(RequestError requestError, String response, int requestId) {
        super.onFailure(requestError, response, requestId);
        fragment.hideLoading();
        // The message is anchored to the layout_list_root view. It is shown for any failing
        // request, whatever its id.
        MessageUtil.show(fragment.getActivity(), "网络出错了，请检查网络", R.id.layout_list_root);
    }
}
