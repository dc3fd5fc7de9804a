/*
 * Cancel action of the Bluetooth prompt dialog: it only closes the dialog and leaves the adapter
 * as it is.
 */
package unnamed;

import android.view.View;

class DismissClickListener
implements View.OnClickListener
{
	final ShakeFragment fragment;

	DismissClickListener(ShakeFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v)
	{
		fragment.dialog.dismiss();
	}
}
