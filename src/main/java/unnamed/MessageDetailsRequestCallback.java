/*
 * Handles network results for the message details screen. A failure shows a fixed message through
 * MessageUtil inside the layout_root view. A success is routed by request code to the delete or
 * praise handler. onFinish is overridden to do nothing.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.MessageDetailsActivity;

public class MessageDetailsRequestCallback extends DefaultCallback
{

    public MessageDetailsRequestCallback(MessageDetailsActivity messagedetailsactivity, Context context)
    {
        super(context);
        activity = messagedetailsactivity;
        
    }

    final MessageDetailsActivity activity;

    @Override
    public void onFailure(RequestError requesterror, String s, int i)
    {
        MessageUtil.show(activity, "\u7f51\u7edc\u51fa\u9519\u4e86\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", R.id.layout_root);
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onSuccess(String s, int i)
    {
        // Code 3 goes to onDeleteResponse and code 4 to onPraiseResponse. Any other code is
        // dropped without effect.
        switch(i)
        {
        case 3:
            MessageDetailsActivity.onDeleteResponse(activity, s);
            break;

        case 4:
            MessageDetailsActivity.onPraiseResponse(activity, s);
            break;
        }
    }
}
