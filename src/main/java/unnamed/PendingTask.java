package unnamed;

/**
 * WebSocketClient 的父类名：连接，再发送文本。
 */
public abstract class PendingTask {

	public abstract void connect();

	public abstract void send(String text);

	public abstract void close();
}
