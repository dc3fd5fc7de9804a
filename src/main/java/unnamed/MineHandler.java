/*
 * Handler for MineFragment messages. what 1 passes arg1 to showBatteryLevel, MSG_UPDATE_RED_DOTS
 * passes the message's data Bundle to updateRedDots, and other codes are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.MineFragment;

public class MineHandler extends Handler
{

    public MineHandler(MineFragment minefragment)
    {
        // The no-argument Handler constructor binds this handler to the calling thread's Looper,
        // so it must be created on a thread that has one, such as the main thread.
        super();
        fragment = minefragment;
    }

    final MineFragment fragment;

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 1:
            fragment.showBatteryLevel(message.arg1);
            break;

        case MineFragment.MSG_UPDATE_RED_DOTS:
            Bundle bundle = message.getData();
            if(bundle != null)
                MineFragment.updateRedDots(fragment, bundle);
            break;
        }
    }
}
