/*
 * When a comment is pressed, relabels the shared action dialog to delete for the user's own
 * comment or reply for anyone else's. It records that choice on the fragment, then shows the
 * dialog.
 */
package unnamed;

import com.gartenix.business.model.Comment;

class CommentLongClickListener implements CommentAdapter.CommentClickListener {
    final CommentListFragment fragment;

    CommentLongClickListener(CommentListFragment commentFragment) {
        this.fragment = commentFragment;
    }

    @Override
    public void onPositionClick(int pos) {

        Comment blog = (Comment) fragment.commentAdapter.getItem(pos);
        // Compares the author's user id with AppConstants.currentUser, which must already be set.
        if (blog.getCard().getUser().getId() == AppConstants.currentUser.getId()) {
            fragment.actionDialog.getConfirmView().setText("删除");
            fragment.isOwnComment = true;
        } else {
            fragment.actionDialog.getConfirmView().setText("回复");
            fragment.isOwnComment = false;
        }
        // Stored before show, so the confirm handler acts on the row this press chose.
        fragment.selectedPosition = pos;
        fragment.actionDialog.show();
    }
}
