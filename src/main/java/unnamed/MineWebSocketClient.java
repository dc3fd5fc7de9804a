/*
 * WebSocket client that keeps MineFragment's synced flag in step with the connection and hands
 * every text message to handleWebSocketMessage. On open it binds the logged-in user. On close it
 * also drops the fragment's stored client, while on error it only clears the flag and prints the
 * exception.
 */
package unnamed;

import com.gartenix.shakecard.ui.MineFragment;

import java.net.URI;

class MineWebSocketClient extends WebSocketClient {
	final WebSocketConnectThread thread;

	MineWebSocketClient(WebSocketConnectThread thread, URI serverUri,
			Draft draft) {
		super(serverUri, draft);
		this.thread = thread;
	}

	@Override
	public void onMessage(String message) {
		Logger2.print("test", "content: " + message);
		MineFragment.handleWebSocketMessage(thread.mineFragment, message);
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
		MineFragment.setHasSyncedUser(thread.mineFragment, true);
		LogUtil.info("test", "webSocket连接成功");
		if (AppConstants.currentUser != null) {
			// Sent through the client stored in the fragment, which the connect thread stores
			// before connecting. For user id 42 the text is {"n":"Bind","q":{"userId":"42"}}.
			MineFragment.getPendingTask(thread.mineFragment).send(
					"{\"n\":\"Bind\",\"q\":{\"userId\":\""
							+ AppConstants.currentUser.getId() + "\"}}");
		}
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		MineFragment.setHasSyncedUser(thread.mineFragment, false);
		LogUtil.info("test", "从webSocket服务器断开");
		MineFragment.setPendingTask(thread.mineFragment, (WebSocketClient) null);
	}

	@Override
	public void onError(Exception ex) {
		MineFragment.setHasSyncedUser(thread.mineFragment, false);
		ex.printStackTrace();
	}
}
