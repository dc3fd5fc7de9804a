package unnamed;

/** Wraps Java-WebSocket's ServerHandshake (the server's handshake reply). */
public class ServerHandshake {
	final org.java_websocket.handshake.ServerHandshake handshake;

	ServerHandshake(org.java_websocket.handshake.ServerHandshake handshake) {
		this.handshake = handshake;
	}
}
