/*
 * Click listener that dismisses the search dialog's not-found message dialog, wired as its confirm
 * button.
 */
package unnamed;

import android.view.View;

class DismissClickListener2 implements android.view.View.OnClickListener {
    final FriendSearchDialog dialog;

    DismissClickListener2(FriendSearchDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.notFoundDialog.dismiss();
    }
}
