/*
 * Handler callback for FriendsDetailsActivity that turns the what=1 message posted by
 * DetailsJsBridge.save into a saveContact call on the handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.FriendsDetailsActivity;

public class DetailsMessageCallback
        implements Handler.Callback
{
    final FriendsDetailsActivity activity;

    public DetailsMessageCallback(FriendsDetailsActivity paramFriendsDetailsActivity)
    {
        this.activity = paramFriendsDetailsActivity;
    }

    public boolean handleMessage(Message msg)
    {
        switch (msg.what) {
        default:
            return false;
        // Reads the name and mobile keys that DetailsJsBridge.save wrote into the message bundle.
        case 1:
            String name = msg.getData().getString("name");
            String mobile = msg.getData().getString("mobile");
            activity.saveContact(name, mobile);
        }
        // Returns false even after handling case 1, so the Handler's own handleMessage still runs
        // afterwards.
        return false;
    }
}
