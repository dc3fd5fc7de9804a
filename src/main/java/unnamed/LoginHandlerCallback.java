/*
 * Handles login-result messages on the login activity's handler. It first hides the loading
 * indicator. On what 1 it saves the trimmed phone text under lastUser, shows a toast, opens
 * AllTabActivity with isLoginFromLoginActivity set, and clears the password field. On what 2 it
 * shows a toast with message.obj appended.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.AllTabActivity;
import com.gartenix.shakecard.ui.LoginActivity02;

public class LoginHandlerCallback
    implements Handler.Callback
{

    public LoginHandlerCallback(LoginActivity02 loginactivity02)
    {
        activity = loginactivity02;
        
    }

    final LoginActivity02 activity;

    @Override
    public boolean handleMessage(Message message)
    {
        activity.hideLoading();
        // Codes other than 1 and 2 only hide the loading indicator.
        if(message.what == 1)
        {
            PreferenceUtil.putString(activity, "lastUser", LoginActivity02.getPhoneEdit(activity).getText().toString().trim());
            ToastUtil3.show(activity, "\u767b\u5f55\u6210\u529f");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLoginFromLoginActivity", true);
            activity.startPageWithBundle(activity, AllTabActivity.class, bundle);
            // The password field is cleared after navigation has been requested.
            LoginActivity02.getPasswordEdit(activity).setText("");
        } else
        if(message.what == 2)
            ToastUtil3.show(activity.getApplicationContext(), (new StringBuilder("\u767b\u5f55\u5931\u8d25")).append(message.obj.toString()).toString());
        // Returning false means Handler's own handleMessage is still called after this callback.
        return false;
    }
}
