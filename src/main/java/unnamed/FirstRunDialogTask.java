/*
 * Shows the tip dialog on first run, and afterwards at most once every 4 days for users whose
 * getVip() is 0. The show time is stored in the "ad" preferences before the dialog appears. The
 * dialog's action goes to ProductDetailClickListener.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.SharedPreferences;

import com.gartenix.shakecard.ui.AllTabActivity;

public class FirstRunDialogTask implements Runnable {
	final AllTabActivity activity;
	
	public FirstRunDialogTask(AllTabActivity activity) {
        this.activity = activity;
    }
	
    @Override
    public void run() {
    	SharedPreferences sharedPreferences = this.activity.getSharedPreferences("ad", 0);
        long time = sharedPreferences.getLong("time", 0L);
        long millis = System.currentTimeMillis();
        // Whole days since the last show, rounded down: 100 hours gives 4, and 95 hours gives 3.
        int diff = (int)((millis - time)/1000/60/60/24);
        // A time of 0 means the dialog was never shown, so it appears whatever the VIP value is; a
        // current card with a user is required in every case.
        if ((AppConstants.currentCard != null) && (AppConstants.currentCard.getUser() != null) && ((time == 0L) || ((diff >= 4) && (AppConstants.currentCard.getUser().getVip() == 0))))
        {
        	SharedPreferences.Editor editor = sharedPreferences.edit();
          // The time is saved before the dialog is built, so it counts as shown even if showing
          // fails.
          editor.putLong("time", millis);
          editor.commit();
          AllTabActivity.setTipDialog(this.activity, new TipDialog(activity, R.style.MessageDialog));
          AllTabActivity.getTipDialog(this.activity).setCanceledOnTouchOutside(false);
          AllTabActivity.getTipDialog(this.activity).show();
          AllTabActivity.getTipDialog(this.activity).setOnActionListener(new ProductDetailClickListener(this));
          AllTabActivity.getTipDialog(this.activity).refresh();
        }
	}
}
