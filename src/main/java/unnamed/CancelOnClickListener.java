/*
 * Click listener that cancels the ImageTitleDialog it was built with, used by its
 * bindCancelButton.
 */
package unnamed;

import android.view.View;

class CancelOnClickListener implements android.view.View.OnClickListener {
    final ImageTitleDialog dialog;

    CancelOnClickListener(ImageTitleDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.cancel();
    }
}
