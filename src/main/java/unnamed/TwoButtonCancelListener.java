/*
 * Cancels the TwoButtonDialog it holds on any click; bindCancelClick attaches it to
 * textview_cancel.
 */
package unnamed;

import android.view.View;

class TwoButtonCancelListener implements android.view.View.OnClickListener
{
    final TwoButtonDialog dialog;
    
    TwoButtonCancelListener(TwoButtonDialog dialog2)
    {
        super();
        dialog = dialog2;
    }

    @Override
    public void onClick(View v)
    {
        dialog.cancel();
    }
}
