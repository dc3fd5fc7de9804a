/*
 * Shows a new-version prompt in MessageDialog's layout. The title carries the version and the
 * message carries the notes. Cancel just closes the dialog; confirm closes it and then opens the
 * download URL with an ACTION_VIEW intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Update dialog: version and notes; OK opens the download URL. */
public class UpdateDialog extends MessageDialog
{
    public UpdateDialog(Context context)
    {
        super(context, themeResId);
    }

    public void show(String version, String desc, final String downloadUrl)
    {
        setTitleText("发现新版本 " + version);
        setMessageText(desc);
        bindCancelClick();
        setConfirmListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
                // If no installed app can handle the URL, startActivity throws
                // ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            }
        });
        // The no-argument show displays the dialog once its text and listeners are set.
        show();
    }
}
