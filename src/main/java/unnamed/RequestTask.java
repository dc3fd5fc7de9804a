/*
 * Holds one request's state in volatile fields that any thread can read. Code in this package
 * stores the live connection and marks the request finished. cancel disconnects that connection to
 * stop the transfer.
 */
package unnamed;

import java.net.HttpURLConnection;

/** Request handle from HttpExecutor; no callbacks after cancel. */
public class RequestTask<T> {

	private volatile boolean cancelled;
	private volatile boolean finished;
	private volatile HttpURLConnection connection;

	/** Cancels and disconnects; false if already finished. */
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

	public boolean isFinished() {
		// A cancelled request also counts as finished, so isFinished and isDone are true right
		// after cancel.
		return finished || cancelled;
	}

	public boolean isDone() {
		return isFinished();
	}

	void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	void setFinished() {
		this.finished = true;
	}
}
