/*
 * Click handler on the message details screen. It dismisses the dialog returned by
 * getProgressDialog, then asks the activity to send its delete request through requestDelete.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.MessageDetailsActivity;

public class MessageDeleteClickListener
    implements android.view.View.OnClickListener
{

    public MessageDeleteClickListener(MessageDetailsActivity messagedetailsactivity)
    {
        activity = messagedetailsactivity;
        
    }

    final MessageDetailsActivity activity;

    @Override
    public void onClick(View view)
    {
        MessageDetailsActivity.getProgressDialog(activity).dismiss();
        MessageDetailsActivity.requestDelete(activity);
    }
}
