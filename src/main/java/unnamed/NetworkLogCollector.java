/*
 * Keeps in-memory text logs of network state, requests and per-key request traces, with each entry
 * prefixed by a timestamp, and renders them together in dump. One lazily created instance is
 * shared, and the mutating methods and dump are synchronized on it. A keyed entry is created only
 * by an urgent addKeyed call; later non-urgent calls append to it. Recording a missing network
 * also discards the request log.
 */
package unnamed;

import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.SparseArray;

public class NetworkLogCollector {
	
	public static final String tag = NetworkLogCollector.class.getSimpleName();
	
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * object.
	 */
	private static volatile NetworkLogCollector instance = null;
	
	private StringBuilder networkLog = null;

	private StringBuilder connectionLog = null;

	private StringBuilder requestLog = null;
	
	/**
	 * Maps int keys to accumulated strings, and SparseArray keeps the entries ordered by key.
	 */
	private SparseArray keyedLogs = null;
	
	NetworkLogCollector() {
		this.networkLog = new StringBuilder();
		this.connectionLog = new StringBuilder();
		this.requestLog = new StringBuilder();
		this.keyedLogs = new SparseArray();
	}
	
	public static NetworkLogCollector getInstance() {
		if (null == instance) {
			synchronized (NetworkLogCollector.class) {
				if (null == instance)
					instance = new NetworkLogCollector();
			}
		}
		return instance;
	}
	
	/**
	 * Builds a prefix such as "[14:03:09.007] " from the local time plus milliseconds padded to
	 * three digits, so 7 ms becomes 007 and 42 ms becomes 042.
	 */
	private String timestamp() {
		long currentTimeMs = System.currentTimeMillis();
		long milliseconds = currentTimeMs % 1000L;
		Time time = new Time();
		time.set(currentTimeMs);

		StringBuilder builder = new StringBuilder();
		builder.append("[").append(time.format("%H:%M:%S")).append(".");

		if (milliseconds < 10L) {
			builder.append("00");
		} else if (milliseconds < 100L) {
			builder.append('0');
		}

		builder.append(milliseconds).append("] ");
		return builder.toString();
	}
	
	private String getNetworkLog() {
		String log;
		if(null == this.networkLog) {
			log = "";
		} else {
			log = this.networkLog.toString();
		}
		return log;
	}

	private String getConnectionLog() {
		String log;
		if(null == this.connectionLog) {
			log = "";
		} else {
			log = this.connectionLog.toString();
		}

		return log;
	}

	private String getRequestLog() {
		String log;
		if(null == this.requestLog) {
			log = "";
		} else {
			log = this.requestLog.toString();
		}

		return log;
	}
	
	/**
	 * Joins the keyed entries in ascending key order, one per line, and returns an empty string
	 * when there are none.
	 */
	private String getKeyedLogs() {
		Object obj;
		if(null != this.keyedLogs && 0 != this.keyedLogs.size()) {
			StringBuilder builder = new StringBuilder();

			for(int i = 0; i < this.keyedLogs.size(); ++i) {
				builder.append((String)this.keyedLogs.valueAt(i)).append("\n");
			}

			obj = builder.toString();
		} else {
			obj = "";
		}

		return (String)obj;
	}
	
	public void addKeyed(int key,String requestLog) {
		this.addKeyed(key, requestLog, false);
	}
	
	public synchronized void addKeyed(int key,String requestLog,boolean isUrge) {
		if (null != this.keyedLogs && !TextUtils.isEmpty(requestLog)) {
			// An urgent call creates or replaces the entry with a fresh timestamp. Eviction
			// removes index 0, the smallest key, whenever three entries exist, even if the key
			// being put is already present.
			if (isUrge) {
				// keep at most three keyed entries, dropping the first one
				if (this.keyedLogs.size() >= 3)
					this.keyedLogs.remove(this.keyedLogs.keyAt(0));
				this.keyedLogs.put(key, this.timestamp() + requestLog);
			} else {
				// Non-urgent text is appended only to an existing entry, so it is dropped when no
				// urgent call created the key.
				Object existingRequest = this.keyedLogs.get(key);
				if (null != existingRequest) {
					this.keyedLogs.put(key, (String) existingRequest + requestLog);
				}
			}
		}
	}
	
	public synchronized void logNetworkInfo(NetworkInfo network) {
        // Clearing first leaves only the latest network state in the log.
        clearNetworkLog();
		if(null == network) {
			this.networkLog.append(timestamp()).append("no network").append("\n");
			this.clearRequestLog();
		} else {
			this.networkLog.append(timestamp()).append(network).append("\n");
		}
	}
	
	public synchronized void logRequest(String requestLog) {
		if(null != this.requestLog && !TextUtils.isEmpty(requestLog)) {
			this.requestLog.append(timestamp()).append(requestLog).append("\n");
		}
	}
	
	public synchronized void clearNetworkLog() {
		if(this.networkLog.length() > 0) {
			this.networkLog = new StringBuilder();
		}
	}
	
	public synchronized void clearRequestLog() {
		if(this.requestLog.length() > 0) {
			this.requestLog = new StringBuilder();
		}
	}

	/**
	 * The request log follows the connection log under the same header, and the keyed entries come
	 * last; the whole text is also logged at debug level.
	 */
	public synchronized String dump() {
		StringBuilder builder = new StringBuilder();
		builder.append("==============联网信息============\n");
		builder.append(this.getNetworkLog()).append("\n");
		builder.append("\n==============连接信息============\n");
		builder.append(this.getConnectionLog()).append("\n");
		builder.append(this.getRequestLog()).append("\n");
		builder.append("\n==============请求信息============\n");
		builder.append(this.getKeyedLogs()).append("\n");
		String result = builder.toString();
		TraceLogger.debug(tag, "\n" + result);
		return result;
	}
}
