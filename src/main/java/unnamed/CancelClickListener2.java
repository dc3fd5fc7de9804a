/*
 * Click listener that cancels the ShareDialog it was built with, used by bindCancelButton.
 */
package unnamed;

import android.view.View;

class CancelClickListener2 implements android.view.View.OnClickListener {
    final ShareDialog dialog;

    CancelClickListener2(ShareDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.cancel();
    }
}
