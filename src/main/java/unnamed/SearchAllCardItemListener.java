/*
 * Opens FriendsDetailsActivity for a result with request code 1 when a card row in
 * SearchAllActivity is tapped, passing the card owner's id and the card id.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.gartenix.shakecard.ui.SearchAllActivity;

public class SearchAllCardItemListener implements AdapterView.OnItemClickListener {
    final SearchAllActivity activity;

    public SearchAllCardItemListener(SearchAllActivity searchall) {
        activity = searchall;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The tapped position indexes straight into the activity's card list, so that list must
        // match the row order of the tapped list.
        Card card = (Card)SearchAllActivity.getCards(activity).get(i);
        Bundle bundle = new Bundle();
        bundle.putLong("userId", card.getUser().getId());
        bundle.putLong("id", card.getId());
        activity.startPageForResult(activity.getApplicationContext(), FriendsDetailsActivity.class, bundle, 1);
    }
}
