/*
 * Handles the result of a chat-server login made for PasswordActivity. On success it sends message
 * 0 to the activity's handler, then shows a CountdownDialog on the UI thread through
 * ShowDialogTask. On error it creates an account on the server and logs in again, sending message
 * 1 if that works or message 2 if any step throws.
 */
package unnamed;

import android.os.Message;

import com.gartenix.shakecard.ui.PasswordActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class LoginEmCallback implements EMCallBack {
    final PasswordActivity activity;

    public LoginEmCallback(PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        PasswordActivity.getHandler(activity).sendEmptyMessage(0);

        activity.runOnUiThread(new ShowDialogTask(this));

    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String message) {
        try {
            // Appending "" turns the chat account into a string; that same string is the first
            // argument and the input to SessionHolder.encode for the second.
            EMChatManager.getInstance().createAccountOnServer(PasswordActivity.getChatAccount(activity) + "", SessionHolder.encode(PasswordActivity.getChatAccount(activity) + ""));
            PasswordActivity.loginChat(activity, PasswordActivity.getChatAccount(activity) + "", SessionHolder.encode(PasswordActivity.getChatAccount(activity) + ""));
            PasswordActivity.getHandler(activity).sendEmptyMessage(1);
        } catch (Exception e) {
            // The message sent here carries the error text received by onError, not the caught
            // exception's text.
            Message loginMessage = PasswordActivity.getHandler(activity).obtainMessage();
            loginMessage.obj = message;
            loginMessage.what = 2;
            PasswordActivity.getHandler(activity).sendMessage(loginMessage);
        }
    }


}
