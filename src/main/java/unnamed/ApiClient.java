/*
 * Sends form-encoded multipart POST requests on background threads and hands each response to a
 * ResponseHandler. setUrl must be called first, because send does nothing while url is empty. For
 * a JSON request, send checks whether it needs a session. If it does, send parks it in the static
 * pendingRequests list and issues a session request instead. resendPending later replays the
 * parked requests with the stored session id stamped into their "s" field. Each request runs in
 * its own RequestThread, which builds the body, applies the timeouts and reports start, response
 * or failure through the handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.gartenix.openapi.packet.SessionRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	private HttpPost post;
	private String url;
	private String sessionId;
	/**
	 * Both timeouts are in milliseconds, which is what HttpConnectionParams takes.
	 * RequestThread.run reads them when the thread executes, so a change made after send but
	 * before the thread runs still applies.
	 */
	private int connectTimeout = 10000;
	private int socketTimeout = 10000;
	private Context context;

	/**
	 * Static, so requests queued by any ApiClient instance wait for the same session. They are
	 * replayed by whichever instance's resendPending runs, all against that instance's url.
	 */
	private static ArrayList<HashMap<String, Object>> pendingRequests = new ArrayList<HashMap<String, Object>>();

	public ApiClient(Context context) {
		super();
		this.context = context;
	}

	public void setUrl(String url) {
		// The HttpPost and the url field both hold the resolved form, and the url field is what
		// send tests for emptiness.
		url = HttpConstants.resolve(url);
		post = new HttpPost(url);
		this.url = url;
	}

	public long getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public long getSocketTimeout() {
		return socketTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	/**
	 * Decides whether a JSON body must wait for a session. A body without "n", or one that fails
	 * to parse, returns false. Bodies whose "n" is Session, AdList, CategoryList or Setting return
	 * false. For any other "n", it returns true when "s" is missing or empty. Example:
	 * {"n":"Order"} gives true, {"n":"Order","s":""} gives true, and {"n":"Order","s":"abc"} gives
	 * false.
	 */
	private boolean needsSession(String json) {
		try {
			JSONObject jsons = new JSONObject(json);
			if (jsons.has("n")) {
				if (jsons.getString("n").equals("Session")
						|| jsons.getString("n").equals("AdList")
						|| jsons.getString("n").equals("CategoryList")||jsons.getString("n").equals("Setting")) {
					return false;
				} else {
					if (jsons.has("s")) {
						if (jsons.getString("s") == null
								|| jsons.getString("s").equals("")) {
							return true;
						} else {
							return false;
						}
					} else {
						return true;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Returns true only when the body's "m" field equals this client's sessionId field; a missing
	 * "m" compares as the empty string. send then drops the request without sending it.
	 */
	private boolean isSessionMessage(String json) {
		JSONObject jsons;
		try {
			jsons = new JSONObject(json);
			if ((jsons.has("m") ? jsons.getString("m") : "")
					.equals(this.sessionId)) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the empty string if serializing the SessionRequest throws, so callers get a blank
	 * body rather than an exception.
	 */
	public String getSession() {
		SessionRequest session = new SessionRequest(context);
		String str = "";
		try {
			str = JsonUtil.toJson(session);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 请求session
	 */
	public void request(ResponseHandler handler, int index) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("json", getSession());
		// The session JSON goes through the same send path, so it is checked by needsSession and
		// isSessionMessage like any other body.
		send(map, handler, index);
	}

	/**
	 * 发送网络请求方法
	 * 
	 * @param params
	 *            请求参数
	 * @param handler
	 *            返回线程处理
	 */
	public void send(HashMap<String, Object> params, ResponseHandler handler,
			final int index) {
		if (TextUtils.isEmpty(url)) {
			LogUtil.error("没有设置请求URL");
			return;
		}
		LogUtil.info(url);
		// Only bodies carrying a "json" parameter are gated; requests made only of other
		// parameters, such as file parts, go straight to a RequestThread.
		if (params.get("json") != null) {
			String json = (String) params.get("json");
			if (needsSession(json)) {
				LogUtil.info("netclient", "nosession:" + json);
				// The queued entry keeps only the json string, the handler and the index, which
				// are the three values resendPending reads back.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("json", json);
				map.put("handler", handler);
				map.put("index", index);
				pendingRequests.add(map);
				// Index -1 marks this as the session request: handleResponse skips storing the
				// session for it, and SessionCallback.onSuccess returns early on it.
				request(new SessionCallback(this, this.context), -1);
				return;
			} else {
				if (isSessionMessage(json)) {
					return;
				}
			}
			LogUtil.info(json);
		}

		if (post == null && !TextUtils.isEmpty(url)) {
			post = new HttpPost(url);
		}
		// Each request gets its own HttpPost; threads sharing one would send each other's bodies.
		new RequestThread(params, handler, new HttpPost(url), index).start();
	}

	class RequestThread extends Thread {
		private HashMap<String, Object> params;
		private ResponseHandler callback;
		private HttpPost post;
		private int index;

		public RequestThread(HashMap<String, Object> params,
				ResponseHandler callback, HttpPost post,
				int index) {
			this.params = params;
			this.callback = callback;
			this.post = post;
			this.index = index;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void run() {
			MultipartEntity entity = new MultipartEntity();
			String key = "";
			Object value = null;
			// Builds one multipart part per parameter; entries with null values are skipped,
			// except for file keys, which are always added.
			for (Map.Entry<String, Object> m : params.entrySet()) {
				key = m.getKey();
				value = m.getValue();
				// Any key containing "file", in any case, must map to a byte array; it is sent
				// under the shared part name "file[]" with the key as its file name. For example,
				// "avatarFile" and "FILE2" both become "file[]" parts.
				if (key.toLowerCase().contains("file")) {
					byte[] b = (byte[]) params.get(key);
					LogUtil.info("length="+b.length);
					entity.addPart("file[]", new ByteArrayBody(b, key));
				} else {
					if (value!=null) {
						try {
							entity.addPart(key, new StringBody((String) value,
									Charset.forName("UTF-8")));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}
			post.setEntity(entity);
			// sendStart is called before executing, so onStart reaches the handler before any
			// success, failure or error message.
			callback.sendStart();
			HttpConnectionParams.setConnectionTimeout(post.getParams(),
					connectTimeout);
			HttpConnectionParams.setSoTimeout(post.getParams(), socketTimeout);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse response = httpClient.execute(post);
				callback.handleHttpResponse(response, index);
			} catch (Exception e) {
				e.printStackTrace();
				// Connection and I/O exceptions become a failure message, which calls onFailure
				// and then onFinish. Non-2xx replies are not handled here; they go through
				// handleHttpResponse as errors.
				callback.sendFailure(e, "网络不给力哦~");
			} finally {
				// A fresh DefaultHttpClient is made for each request, and shutting down its
				// connection manager in finally releases its connections on both paths.
				httpClient.getConnectionManager().shutdown();
			}

		}

	}

	final void resendPending() {
		// Nothing is replayed until a session id exists, and the list is then left intact for a
		// later call.
		if (TextUtils.isEmpty(SessionHolder.sessionId)) {
			return;
		}
		for (int i = 0; i < pendingRequests.size(); i++) {
			HttpPost post = new HttpPost(url);
			HashMap<String, Object> map = pendingRequests.get(i);
			String json = (String) map.get("json");
			if (TextUtils.isEmpty(json)) {
				continue;
			}
			// Stamps the session into the body, for example turning {"n":"Order"} into
			// {"n":"Order","s":sessionId}. If the body fails to parse, it is sent unchanged.
			try {
				JSONObject jsonObject = new JSONObject(json);
				jsonObject.put("s", SessionHolder.sessionId);
				json = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ResponseHandler handler = (ResponseHandler) map.get("handler");
			// Unboxing the stored Integer relies on send having put a non-null index for every
			// queued entry.
			int index = (Integer) map.get("index");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			new RequestThread(params, handler, post, index).start();
		}
		// Clearing after the loop also drops entries skipped for empty json; each replayed entry
		// has already been handed to its own thread.
		pendingRequests.clear();
	}

}
