/*
 * Click handler for the main activity's exit dialog. It dismisses the dialog returned by
 * MainActivity.getExitDialog, then calls exitApp on the activity.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.MainActivity;

public class MainDismissClickListener
    implements android.view.View.OnClickListener
{

    public MainDismissClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
        
    }

    final MainActivity activity;

    @Override
    public void onClick(View view)
    {
        MainActivity.getExitDialog(activity).dismiss();
        activity.exitApp();
    }
}
