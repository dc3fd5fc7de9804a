package unnamed;

import android.content.Context;

/** Confirm dialog (dialog_message): message, OK and cancel. */
public class ShakeDialog extends MessageDialog
{
    public ShakeDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }
}
