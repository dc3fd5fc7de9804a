/*
 * Handles taps on a leave-message row. It gets the card from the tapped row's adapter item. When
 * that card has a positive id, it opens FriendsDetailsActivity for a result, passing the card's
 * order, user and id values in a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.gartenix.shakecard.ui.LeaveMessageListActivity;

public class LeaveMessageItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public LeaveMessageItemClickListener(LeaveMessageListActivity leavemessagelistactivity)
    {
        activity = leavemessagelistactivity;
        
    }

    final LeaveMessageListActivity activity;

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Card card = null;
        // If the adapter item is null, card stays null and the tap does nothing.
        if(LeaveMessageListActivity.getMessageAdapter(activity).getItem(i) != null)
            card = LeaveMessageListActivity.getMessageAdapter(activity).getItem(i).getCard();
        // A card id of zero or less counts as no card, so there is no navigation.
        if(card != null && card.getId() > 0L)
        {
            Bundle bundle = new Bundle();
            bundle.putLong("orderCard", card.getOrderCard());
            bundle.putLong("userId", card.getUserId());
            bundle.putLong("id", card.getId());
            // Request code 2 marks this launch when the result comes back to the activity.
            activity.startPageForResult(activity, FriendsDetailsActivity.class, bundle, 2);
        }
    }
}
