/*
 * Confirm button of the info-settings dialog: closes the dialog, then sends switch request 1 for
 * the current user with 2 as its last argument.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.InfoSetActivity;

public class InfoSetClickListener implements View.OnClickListener{
final InfoSetActivity owner;public InfoSetClickListener(InfoSetActivity owner){
    this.owner=owner;
}
		@Override
		public void onClick(View arg0) {
			InfoSetActivity.getConfirmDialog(owner).dismiss();
	    	InfoSetActivity.dispatchSwitchRequest(owner,1, InfoSetActivity.getUserId(owner), 2);
		}
	}
