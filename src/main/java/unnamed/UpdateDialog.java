package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 版本更新对话框：新版本号和更新说明，确定后打开下载地址。
 */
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
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            }
        });
        show();
    }
}
