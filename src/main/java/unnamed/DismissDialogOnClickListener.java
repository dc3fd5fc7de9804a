/*
 * Click handler that first dismisses AllTabActivity's popup dialog and then calls exitApp, so the
 * dialog is closed before the activities are finished.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.AllTabActivity;

public class DismissDialogOnClickListener implements View.OnClickListener {
	final AllTabActivity activity;
	
	public DismissDialogOnClickListener(AllTabActivity activity) {
        this.activity = activity;
    }
	
    @Override
    public void onClick(View view) {
    	AllTabActivity.getPopupDialog(this.activity).dismiss();
    	this.activity.exitApp();
    }

}
