/*
 * Adapts Java-WebSocket's client to PendingTask. The constructor rewrites the URI through
 * HttpConstants.resolve and builds an anonymous library client whose four events forward to this
 * class's abstract methods, with the handshake wrapped in the local ServerHandshake. connect, send
 * and close pass straight through, so subclasses implement only the event methods.
 */
package unnamed;

import java.net.URI;

/** Delegates to Java-WebSocket's client; the URI is mapped by HttpConstants.resolve. */
public abstract class WebSocketClient extends PendingTask {
	private final org.java_websocket.client.WebSocketClient client;

	public WebSocketClient(URI serverUri, Draft draft) {
		// draft.draft unwraps the local Draft into the library's type. The library runs the event
		// methods on its own connection thread, not the main thread.
		client = new org.java_websocket.client.WebSocketClient(
				URI.create(HttpConstants.resolve(serverUri.toString())), draft.draft) {
			@Override
			public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
				WebSocketClient.this.onOpen(new ServerHandshake(handshake));
			}

			@Override
			public void onMessage(String message) {
				WebSocketClient.this.onMessage(message);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				WebSocketClient.this.onClose(code, reason, remote);
			}

			@Override
			public void onError(Exception ex) {
				WebSocketClient.this.onError(ex);
			}
		};
	}

	@Override
	public void connect() {
		// The library client cannot be reused: connecting it a second time throws
		// IllegalStateException.
		client.connect();
	}

	@Override
	public void send(String text) {
		// Sending before the connection is open makes the library throw
		// WebsocketNotConnectedException.
		client.send(text);
	}

	@Override
	public void close() {
		client.close();
	}

	public abstract void onOpen(ServerHandshake handshake);

	public abstract void onMessage(String message);

	public abstract void onClose(int code, String reason, boolean remote);

	public abstract void onError(Exception ex);
}
