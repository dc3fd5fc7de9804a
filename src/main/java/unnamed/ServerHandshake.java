package unnamed;

/**
 * Java-WebSocket 的 ServerHandshake（服务器的握手应答），包着 org.java_websocket.handshake.ServerHandshake。
 */
public class ServerHandshake {
	final org.java_websocket.handshake.ServerHandshake handshake;

	ServerHandshake(org.java_websocket.handshake.ServerHandshake handshake) {
		this.handshake = handshake;
	}
}
