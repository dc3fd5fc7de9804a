/*
 * Confirm button of the delete dialog: closes the dialog, then sends the delete request for the
 * user id the swipe menu stored.
 */
package unnamed;

import android.view.View;

class ConfirmDeleteListener implements android.view.View.OnClickListener {
	final ContactFragment2 fragment;

	ConfirmDeleteListener(ContactFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.deleteDialog.dismiss();
		fragment.requestDelete(fragment.deleteUserId);
	}
}
