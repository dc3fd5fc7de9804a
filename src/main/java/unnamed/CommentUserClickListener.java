/*
 * Opens FriendsDetailsActivity for the user on a comment's card. It passes that user's id as the
 * long 'userId' inside a Bundle under the extra 'INTENT_BUNDLE', and starts the activity from the
 * adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.business.model.Comment;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;

class CommentUserClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final Comment comment;

    CommentUserClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }
    @Override
    public void onClick(View v) {
        // The comment must carry a card with a user here; the id is read when the avatar is
        // clicked, not when the row is bound.
        long userId = comment
                .getCard().getUser()
                .getId();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        Intent intent = new Intent(adapter.context,
                FriendsDetailsActivity.class);
        intent.putExtra("INTENT_BUNDLE", bundle);
        adapter.context.startActivity(intent);
    }
}
