/*
 * Confirms a contact delete: it closes the dialog, then asks the activity to delete the user of
 * the card at the position saved by the row's delete callback, using the activity's current switch
 * action.
 */
package unnamed;

import android.view.View;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.CircleContactsSettingsActivity;

/**
 * 联系人删除监听
 */
public class CircleContactsDeleteListener implements View.OnClickListener {
    final CircleContactsSettingsActivity activity;

    public CircleContactsDeleteListener(CircleContactsSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CircleContactsSettingsActivity.getDeleteDialog(this.activity).dismiss();
        // The stored position must index the activity's card list.
        CircleContactsSettingsActivity.deleteContact(this.activity, CircleContactsSettingsActivity.getSwitchAction(this.activity), ((Card) CircleContactsSettingsActivity.getCards(this.activity).get(CircleContactsSettingsActivity.getDeletePosition(this.activity))).getUser().getId());
    }
}
