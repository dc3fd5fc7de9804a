/*
 * Opens the user-details screen for a card tapped in the comment fragment's card list. The card
 * owner's user id is passed in a nested bundle.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;

class CardItemClickListener2 implements AdapterView.OnItemClickListener {
    final CommentListFragment fragment;

    CardItemClickListener2(CommentListFragment commentFragment) {
        this.fragment = commentFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the fragment's cardAdapter directly, so this listener only fits
        // when the list is bound to that adapter. That is the non-comment type. Each card must
        // carry a user.
        long user_id = ((Card) fragment.cardAdapter.getItem(position)).getUser().getId();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", user_id);
        Intent intent = new Intent(fragment.getActivity(), FriendsDetailsActivity.class);
        // The details screen must read the id from the "INTENT_BUNDLE" extra under the key
        // "userId".
        intent.putExtra("INTENT_BUNDLE", bundle);
        fragment.startActivity(intent);
    }
}
