package unnamed;

/** Base of WebSocketClient: connect, then send text. */
public abstract class PendingTask {

	public abstract void connect();

	public abstract void send(String text);

	public abstract void close();
}
