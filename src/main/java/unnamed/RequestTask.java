package unnamed;

import java.net.HttpURLConnection;

/**
 * HttpExecutor 返回的请求句柄。取消后不再回调。
 */
public class RequestTask<T> {

	private volatile boolean cancelled;
	private volatile boolean finished;
	private volatile HttpURLConnection connection;

	/**
	 * 取消请求并断开连接。已结束的请求返回 false。
	 */
	public boolean cancel() {
		if (finished || cancelled) {
			return false;
		}
		cancelled = true;
		HttpURLConnection current = connection;
		if (current != null) {
			current.disconnect();
		}
		return true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** 已完成或已取消。 */
	public boolean isFinished() {
		return finished || cancelled;
	}

	public boolean isDone() {
		return isFinished();
	}

	/** 混淆名，同 isFinished。 */
	public boolean f() {
		return isFinished();
	}

	void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	void setFinished() {
		this.finished = true;
	}
}
