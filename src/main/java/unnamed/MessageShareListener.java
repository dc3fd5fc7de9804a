/*
 * Reports the outcome of a share from the message details screen with a toast. Each callback
 * builds its text from the share platform value, converted with String.valueOf so that a null
 * platform prints as null. The platform is followed by a fixed suffix that differs for success,
 * error and cancel. The error's Throwable is not shown.
 */
package unnamed;

import com.gartenix.shakecard.ui.MessageDetailsActivity;
import com.umeng.socialize.UMShareListener;

public class MessageShareListener
    implements UMShareListener
{

    public MessageShareListener(MessageDetailsActivity messagedetailsactivity)
    {
        activity = messagedetailsactivity;
        
    }

    final MessageDetailsActivity activity;

    @Override
    public void onResult(ShareMedia sharemedia)
    {
        ToastUtil.show(activity, (new StringBuilder(String.valueOf(sharemedia))).append(" \u5206\u4eab\u6210\u529f\u5566").toString());
    }

    @Override
    public void onError(ShareMedia sharemedia, Throwable throwable)
    {
        ToastUtil.show(activity, (new StringBuilder(String.valueOf(sharemedia))).append(" \u5206\u4eab\u5931\u8d25\u5566").toString());
    }

    @Override
    public void onCancel(ShareMedia sharemedia)
    {
        ToastUtil.show(activity, (new StringBuilder(String.valueOf(sharemedia))).append(" \u5206\u4eab\u53d6\u6d88\u4e86").toString());
    }
}
