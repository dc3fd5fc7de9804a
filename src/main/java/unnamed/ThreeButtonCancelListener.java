/*
 * Cancels the ThreeButtonDialog it holds on any click; bindCancelClick attaches it to
 * textview_cancel.
 */
package unnamed;

import android.view.View;

class ThreeButtonCancelListener implements android.view.View.OnClickListener
{
    final ThreeButtonDialog dialog;
    
    ThreeButtonCancelListener(ThreeButtonDialog dialog2)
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
