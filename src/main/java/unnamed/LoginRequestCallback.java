/*
 * Receives request results for the login screen. Every callback re-enables the send-code button,
 * and all except onFinish hide the loading indicator. Successful responses are routed by request
 * code: 1 and 2 go to onSmsResponse, 5 goes to onLoginResponse.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.LoginActivity02;

public class LoginRequestCallback extends RequestCallback
{

    public LoginRequestCallback(LoginActivity02 loginactivity02, Context context)
    {
        super(context);
        activity = loginactivity02;
        
    }

    final LoginActivity02 activity;

    @Override
    public void onFailure(RequestError requesterror, String s, int i)
    {
        activity.hideLoading();
        LoginActivity02.getSendCodeButton(activity).setEnabled(true);
    }

    @Override
    public void onSuccess(String s, int i)
    {
        activity.hideLoading();
        LoginActivity02.getSendCodeButton(activity).setEnabled(true);
        // Any other request code is ignored once the button and loading indicator have been reset.
        switch(i)
        {
        case 1:
        case 2:
            LoginActivity02.onSmsResponse(activity, s, i);
            break;

        case 5:
            LoginActivity02.onLoginResponse(activity, s);
            break;
        }
    }

    @Override
    public void onTooFrequent(int i)
    {
        LoginActivity02.getSendCodeButton(activity).setEnabled(true);
        activity.hideLoading();
    }

    @Override
    public void onFinish()
    {
        LoginActivity02.getSendCodeButton(activity).setEnabled(true);
    }
}
