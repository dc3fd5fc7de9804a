/*
 * Handles the search key on the search dialog's keyboard. Blank input is consumed with no action,
 * input equal to one of the current card's mobile numbers sends message 2 to the dialog's handler,
 * and any other text starts a card search.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final FriendSearchDialog dialog;

    SearchEditorActionListener(FriendSearchDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Non-search actions return false, so the system applies its default handling.
        byte handled = 0;
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            if(TextUtils.isEmpty(this.dialog.searchInput.getText().toString().trim())) {
                handled = 1;
            } else {
                // Searching for one of the user's own numbers is reported to the handler instead
                if(AppConstants.currentCard != null) {
                    for(int i = 0; i < AppConstants.currentCard.getMobiles().size(); ++i) {
                        // The untrimmed text is compared exactly, so surrounding spaces prevent
                        // this match.
                        if(this.dialog.searchInput.getText().toString().equals(AppConstants.currentCard.getMobiles().get(i))) {
                            this.dialog.handler.sendEmptyMessage(2);
                            return true;
                        }
                    }
                }

                this.dialog.requestCards(this.dialog.searchInput.getText().toString());
                handled = 1;
            }
        }

        return handled != 0;
    }
}
