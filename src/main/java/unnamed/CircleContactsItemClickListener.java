/*
 * Opens the friend details screen for a tapped contact, passing both the card id and the id of the
 * card's user.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.CircleContactsSettingsActivity;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;

/**
 * 联系人列表点击
 */
public class CircleContactsItemClickListener implements AdapterView.OnItemClickListener {
    final CircleContactsSettingsActivity activity;

    public CircleContactsItemClickListener(CircleContactsSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The card is taken from the adapter at the tapped position, and its user is read for the
        // second id.
        Card card = CircleContactsSettingsActivity.getCardAdapter(this.activity).getItem(i);
        Bundle args = new Bundle();
        args.putLong("id", card.getId());
        args.putLong("userId", card.getUser().getId());
        // The contacts page is not finished here, so going back returns to the list.
        this.activity.startPageWithBundle(this.activity, FriendsDetailsActivity.class, args);
    }
}
