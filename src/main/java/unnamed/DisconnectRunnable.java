/*
 * Runs with a disconnect code from the connection listener. When the owning AllTabActivity is not
 * active, it sends the user to MainActivity and finishes the tab screen. Code -1023 first shows an
 * account-removed toast and code -1014 a logged-in-elsewhere toast.
 */
package unnamed;

import com.gartenix.shakecard.ui.AllTabActivity;
import com.gartenix.shakecard.ui.MainActivity;
import com.easemob.chat.EMChat;
import com.easemob.util.NetUtils;

public class DisconnectRunnable implements Runnable {
	final AllTabActivity.ConnectionListener owner;
	private final int retryCode;
	
	public DisconnectRunnable(AllTabActivity.ConnectionListener owner, int retryCode) {
        this.owner = owner;
        this.retryCode = retryCode;
    }
	
	@Override
	public void run() {
        LogUtil.debug("test", "onDisconnected");
        // While the activity counts as active, the disconnect is only logged.
        if (!AllTabActivity.isActive(AllTabActivity.ConnectionListener.getActivity(owner)))
        {
          if (retryCode == -1023) {
        	  ToastUtil3.show(AllTabActivity.ConnectionListener.getActivity(owner).getApplicationContext(), "帐号已经被移除");
        	  AllTabActivity.ConnectionListener.getActivity(owner).startPage(AllTabActivity.ConnectionListener.getActivity(owner).getApplicationContext(), MainActivity.class);
        	  AllTabActivity.ConnectionListener.getActivity(owner).finish();
            return;
          }
          if (retryCode == -1014) {
        	  ToastUtil3.show(AllTabActivity.ConnectionListener.getActivity(owner).getApplicationContext(), "用户在别处登录");
        	  AllTabActivity.ConnectionListener.getActivity(owner).startPage(AllTabActivity.ConnectionListener.getActivity(owner).getApplicationContext(), MainActivity.class);
        	  AllTabActivity.ConnectionListener.getActivity(owner).finish();
            return;
          }
          // Any other code leaves only when a network is present and the chat client reports it is
          // not logged in. With no network, or while still logged in, the screen stays open.
          if ((NetUtils.hasNetwork(AllTabActivity.ConnectionListener.getActivity(owner))) && (!EMChat.getInstance().isLoggedIn())) {
        	  AllTabActivity.ConnectionListener.getActivity(owner).startPage(AllTabActivity.ConnectionListener.getActivity(owner).getApplicationContext(), MainActivity.class);
        	  AllTabActivity.ConnectionListener.getActivity(owner).finish();
          }
        }
    }
}
