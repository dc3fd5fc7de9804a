package unnamed;

import android.content.Context;

/**
 * 确认对话框（dialog_message）：提示文字，确定和取消。
 */
public class ShakeDialog extends MessageDialog
{
    public ShakeDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }
}
