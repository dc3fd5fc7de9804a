/*
 * Reacts to the chat login attempt. Success posts what 1 to the login activity's handler. An error
 * tries to create a chat account for the user id, then schedules LoginRetryTask 100 ms later to
 * log in again. If account creation throws, what 2 carries the original error text to the handler.
 */
package unnamed;

import android.os.Message;

import com.gartenix.shakecard.ui.LoginActivity02;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class LoginRegisterCallback
    implements EMCallBack
{

    public LoginRegisterCallback(LoginActivity02 loginactivity02)
    {
        activity = loginactivity02;
        
    }

    final LoginActivity02 activity;

    @Override
    public void onSuccess()
    {
        LoginActivity02.getHandler(activity).sendEmptyMessage(1);
    }

    @Override
    public void onProgress(int i, String s)
    {
    }

    @Override
    public void onError(int i, String s)
    {
        try
        {
            // The account name is the user id as a decimal string. The password is
            // SessionHolder.encrypt of that same string, the same pair that LoginRetryTask later
            // logs in with.
            EMChatManager.getInstance().createAccountOnServer((new StringBuilder(String.valueOf(LoginActivity02.getUserId(activity)))).toString(), SessionHolder.encrypt((new StringBuilder(String.valueOf(LoginActivity02.getUserId(activity)))).toString()));
            // The retry is posted to the handler with a 100 ms delay instead of running inside
            // this error callback.
            LoginActivity02.getHandler(activity).postDelayed(new LoginRetryTask(this), 100L);
        }
        catch(Exception exception)
        {
            Message message = LoginActivity02.getHandler(activity).obtainMessage();
            message.obj = s;
            message.what = 2;
            LoginActivity02.getHandler(activity).sendMessage(message);
        }
    }
}
