/*
 * Click handler that dismisses the options dialog of its ShareHelper, which attaches it in its
 * constructor.
 */
package unnamed;

import android.view.View;

class ShareDismissListener implements View.OnClickListener {
    final ShareHelper owner;

    ShareDismissListener(ShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();

    }

}
