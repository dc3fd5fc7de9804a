/*
 * Background thread that builds a MineWebSocketClient for a fixed server URI, stores it in the
 * fragment and connects it.
 */
package unnamed;

import com.gartenix.shakecard.ui.MineFragment;

import java.net.URI;
import java.net.URISyntaxException;

public class WebSocketConnectThread extends Thread {
	final MineFragment mineFragment;

	public WebSocketConnectThread(MineFragment mineFragment) {
		super();
		this.mineFragment = mineFragment;
	}

	@Override
	public void run() {
		try {
			// The client is stored before connect, so its onOpen can reach it through
			// getPendingTask. Only a malformed URI is caught here.
			MineFragment.setPendingTask(mineFragment, new MineWebSocketClient(this,
					new URI("ws://203.0.113.10:9502"),
					new WebSocketDraftImpl()));
			MineFragment.getPendingTask(mineFragment).connect();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
}
