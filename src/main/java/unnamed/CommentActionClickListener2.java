/*
 * Handles the confirm button of the comment action dialog. For the user's own comment it deletes
 * the selected comment; for anyone else's it opens the reply screen addressed to that comment's
 * author. The choice is read from state that CommentLongClickListener stores on the fragment.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.business.model.Comment;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.ui.CommentActivity;

class CommentActionClickListener2 implements View.OnClickListener {
    final CommentListFragment fragment;

    CommentActionClickListener2(CommentListFragment commentFragment) {
        this.fragment = commentFragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first in both branches, so it never stays over the loading view
        // or the reply screen.
        fragment.actionDialog.dismiss();
        // isOwnComment and selectedPosition are both set by the long-press handler just before the
        // dialog is shown.
        if (fragment.isOwnComment) {
            fragment.commentId = ((Comment) fragment.commentAdapter.getItem(fragment.selectedPosition)).getId();
            fragment.deleteComment(fragment.commentId);
        } else {

            Comment comment = (Comment) fragment.commentAdapter.getItem(fragment.selectedPosition);
            long id = comment.getCard().getUser().getId();
            Bundle bundle = new Bundle();
            // "id" is the item the comment list was loaded for. "userIdTo" and "userNameTo" name
            // the reply recipient, taken from the comment's card.
            bundle.putLong("id", fragment.id);
            bundle.putLong("userIdTo", id);
            bundle.putString("userNameTo", comment.getCard().getName());

            Intent intent = new Intent(fragment.getActivity(), CommentActivity.class);
            if (bundle != null) {
                intent.putExtra("INTENT_BUNDLE", bundle);
            }
            // Request code 2 matches the check in the fragment's onActivityResult, which reloads
            // the comments.
            fragment.getActivity().startActivityForResult(intent, 2);
            fragment.getActivity().overridePendingTransition(R.anim.fade_fast, R.anim.fade_empty);
        }
    }
}
