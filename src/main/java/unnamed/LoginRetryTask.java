/*
 * Runs the delayed chat login that LoginRegisterCallback schedules after creating the account. It
 * reaches the login activity through that callback's activity field.
 */
package unnamed;

import android.os.Message;

import com.gartenix.shakecard.ui.LoginActivity02;

import java.io.UnsupportedEncodingException;

class LoginRetryTask
    implements Runnable
{

    final LoginRegisterCallback register;

    LoginRetryTask(LoginRegisterCallback loginregistercallback)
    {
        register = loginregistercallback;
        
    }

    @Override
    public void run()
    {
        try
        {
            // The credentials are built the same way as during account creation: the user id
            // string and SessionHolder.encrypt of it.
            LoginActivity02.startChatLogin(register.activity, (new StringBuilder(String.valueOf(LoginActivity02.getUserId(register.activity)))).toString(), SessionHolder.encrypt((new StringBuilder(String.valueOf(LoginActivity02.getUserId(register.activity)))).toString()));
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            // An encoding failure is reported through the same what 2 message as other login
            // errors, with the exception message as the text.
            Message message = LoginActivity02.getHandler(register.activity).obtainMessage();
            message.obj = unsupportedencodingexception.getMessage();
            message.what = 2;
            LoginActivity02.getHandler(register.activity).sendMessage(message);
        }
    }
}
