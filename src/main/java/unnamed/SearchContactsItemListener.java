/*
 * Opens FriendsDetailsActivity for a result with request code 2 when a contact row in
 * SearchContactsActivity is tapped. It sends the card owner's id, the card id and the serialized
 * card under "cardOfNoRegister".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.gartenix.shakecard.ui.SearchContactsActivity;

import java.io.Serializable;

public class SearchContactsItemListener implements AdapterView.OnItemClickListener {
    final SearchContactsActivity activity;

    public SearchContactsItemListener(SearchContactsActivity searchcontacts) {
        activity = searchcontacts;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // Type 3 reads from getCards by position. Every other type asks the card adapter, which
        // may return null.
        if (SearchContactsActivity.getSearchType(activity) != 3) {
            Card card = SearchContactsActivity.getCardAdapter(activity).getCard(i);
            // If the adapter returns a null card, the tap does nothing.
            if (card != null) {
                // This branch stores "type" as a long with value 1, while the type-3 branch stores
                // an int with value 2. Bundle getters are typed, so the receiver needs the getter
                // that matches each branch.
                bundle.putLong("type", 1L);
                // Here the owner id comes from card.getUserId(), while the type-3 branch reads it
                // through card.getUser().getId().
                bundle.putLong("userId", card.getUserId());
                bundle.putLong("id", card.getId());
                bundle.putSerializable("cardOfNoRegister", card);
                activity.startPageForResult(activity, FriendsDetailsActivity.class, bundle, 2);
            }
        } else {
            bundle.putInt("type", 2);
            bundle.putLong("userId", ((Card)SearchContactsActivity.getCards(activity).get(i)).getUser().getId());
            bundle.putLong("id", ((Card)SearchContactsActivity.getCards(activity).get(i)).getId());
            bundle.putSerializable("cardOfNoRegister", (Serializable)SearchContactsActivity.getCards(activity).get(i));
            activity.startPageForResult(activity, FriendsDetailsActivity.class, bundle, 2);
        }
    }
}
