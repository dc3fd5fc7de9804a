/*
 * Handles the confirm button of the delete dialog: closes the dialog, then deletes the card id
 * stored by the swipe menu listener.
 */
package unnamed;

import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {

    final BusinessCardFragment fragment;

    DeleteConfirmClickListener(BusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDialog.dismiss();
        fragment.deleteCard(fragment.deleteCardId);
    }
}
