/*
 * Cancels the MessageDialog it holds on any click; MessageDialog.bindCancelClick attaches it to
 * textview_cancel.
 */
package unnamed;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener
{
    final MessageDialog dialog;
    
    CancelClickListener(MessageDialog messageDialog)
    {
        super();
        dialog = messageDialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.cancel();
    }
}
