/*
 * Receives the outcome of an ApiClient request and turns it into callbacks. A worker thread calls
 * handleHttpResponse and the send methods, which wrap results in Messages. If the handler was
 * built on a looper thread, the messages are posted through a Handler to that thread. Otherwise
 * dispatchMessage runs them on the calling thread. dispatchMessage routes each message type to the
 * overridable hooks. Success bodies first pass through handleResponse, which may store the session
 * id and call a status-specific hook before onSuccess.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gartenix.openapi.packet.SessionResponse;

import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class ResponseHandler {
	protected static final int MSG_SUCCESS = 0; //成功
	protected static final int MSG_FAILURE = 1; //失败
	protected static final int MSG_START = 2; //开始
	protected static final int MSG_FINISH = 3; //结束
	protected static final int MSG_ERROR = 4;  // 错误

	/**
	 * Null when the handler was constructed on a thread without a looper; sendMessage and
	 * obtainMessage both branch on this.
	 */
	protected Handler handler;
	protected Context context;

	protected Handler getHandler() {
		return handler;
	}

	@SuppressLint("HandlerLeak")
	public ResponseHandler(Context context) {
		super();
		this.context = context;
		// Only threads with a looper get a handler; otherwise messages are
		// dispatched directly.
		if (Looper.myLooper() != null) {
			handler = new Handler(new MessageCallback(this));
		}
	}

	public void onStart() {
	}

	/**
	 * 网络请求结束
	 */
	public void onFinish() {
	}

	public void onSessionReady() {
	}

	/**
	 * 网络请求成功
	 * 
	 * @param json
	 *            请求返回的内容
	 */
	public void onSuccess(String json, int index) {
	}

	public void onRetry(int index) {

	}

	public void onNoSession() {
		LogUtil.debug("nosession");
	}

	/**
	 * 网络请求失败
	 * 
	 * @param error
	 *            错误消息内容
	 */
	public void onFailure(String error) {
	}

	/**
	 * 请求或解析出错
	 */
	public void onError() {

	}

	/**
	 * Reports a missing session, then ends the request so onFinish still runs.
	 */
	protected void onSessionFailure() {
		onNoSession();
		onFinish();
	}

	/**
	 * Removes byte order marks from the given text.
	 */
	public static String stripBom(String s) {
		// A null input returns the empty string instead of null.
		return s != null ? Pattern.compile("\uFEFF").matcher(s).replaceAll("")
				: "";
	}

	/**
	 * The query status can add extra callbacks. onSuccess is called afterwards unless parsing
	 * fails, in which case only onError is called.
	 */
	private void handleResponse(int statusCode, Header[] headers, String json, int index) {
		LogUtil.debug(json);
		try {
			SessionResponse sessionResponse = JsonUtil.fromJson(json,
					SessionResponse.class);
			// When namespace or session is empty, no session is stored and no status hook runs,
			// but onSuccess is still called.
			if (!TextUtils.isEmpty(sessionResponse.getNamespace())
					&& !TextUtils.isEmpty(sessionResponse.getSession())) {
				// Index -1 is used for the session request that ApiClient queues work behind, so
				// that request's response does not store the session here.
				if (sessionResponse.getNamespace().equals("Session") && index != -1) {
					SessionHolder.sessionId = sessionResponse.getSession();
					PreferenceUtil.putString(context, "sessonId",
							sessionResponse.getSession());
				}
				// Status 1020 calls onRetry. Statuses 1100, 1102, 1106 and 1107 call
				// onSessionReady. 1002 calls onNoSession. Any other status adds no hook.
				switch (sessionResponse.getQuery().getStatus()) {
				case 1020:
					onRetry(index);
					break;
				case 1100:
				case 1102:
				case 1106:
				case 1107:
					onSessionReady();
					break;
				case 1002:
					onNoSession();
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			onError();
			return;
		}
		onSuccess(json, index);
	}

	@SuppressLint("UseValueOf")
	protected void sendSuccess(int statusCode, Header[] headers, String json, int index) {
		// The array order must match the unpacking in dispatchMessage: status, headers, body,
		// index.
		sendMessage(obtainMessage(MSG_SUCCESS, new Object[] {
				new Integer(statusCode), headers, json, index }));
	}

	protected void sendFailure(Throwable paramThrowable, String paramString) {
		sendMessage(obtainMessage(MSG_FAILURE, new Object[] { paramThrowable,
				paramString }));
	}

	protected void sendError(Throwable paramThrowable, String paramString) {
		sendMessage(obtainMessage(MSG_ERROR, new Object[] { paramThrowable,
				paramString }));
	}

	protected void sendStart() {
		sendMessage(obtainMessage(MSG_START, null));
	}

	protected void sendFinish() {
		sendMessage(obtainMessage(MSG_FINISH, null));
	}

	protected void dispatchResponse(int statusCode, Header[] headers, String json, int index) {
		handleResponse(statusCode, headers, json, index);
	}

	/**
	 * Notifies the success of the request
	 * 
	 * @param responseBody
	 *            the body of the HTTP response from the server
	 */
	protected void onSuccessText(String responseBody) {
		onSuccess(responseBody, 0);
	}

	/**
	 * Dispatches the appropriate action based on the response message received
	 * by the handler.
	 */
	protected void dispatchMessage(Message msg) {
		switch (msg.what) {
		case MSG_SUCCESS:
			if (msg.obj instanceof Object[]) {
				Object[] message = (Object[]) msg.obj;
				dispatchResponse(((Integer) message[0]).intValue(),
						(Header[]) message[1], (String) message[2], ((Integer) message[3]));
			} else {
				onSuccessText(msg.obj.toString());
			}
			// onFinish is delivered as a separate message, so with a handler it runs in a later
			// turn of the looper, after the success callbacks.
			sendFinish();
			break;
		// Cases 1 to 4 are the values of MSG_FAILURE, MSG_START, MSG_FINISH and MSG_ERROR. Failure
		// and error call onFinish directly, not via sendFinish.
		case 1:
			Object[] response3 = (Object[]) msg.obj;
			onFailure((String) response3[1]);
			onFinish();
			break;
		case 2:
			onStart();
			break;
		case 3:
			onFinish();
			break;
		// Error callbacks run on whichever thread dispatches the message.
		case 4:
			LogUtil.error("error:" + ((Object[]) msg.obj)[1]);
			onError();
			onFinish();
			break;
		}
	}

	protected void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			// Without a looper the message runs inline on the sending thread, which for ApiClient
			// is the request's worker thread.
			dispatchMessage(msg);
		}
	}

	protected Message obtainMessage(int responseMessage, Object response) {
		Message msg = null;
		if (handler != null) {
			msg = this.handler.obtainMessage(responseMessage, response);
		} else {
			msg = Message.obtain();
			msg.what = responseMessage;
			msg.obj = response;
		}
		return msg;
	}

	protected void handleHttpResponse(HttpResponse pResponse, int index) {
		StatusLine status = pResponse.getStatusLine();
		LogUtil.debug("StatusCode=" + status.getStatusCode());
		String responseBody = null;
		try {
			HttpEntity entity = null;
			HttpEntity temp = pResponse.getEntity();
			if (temp != null) {
				// Buffering reads the whole body into memory, and it is then decoded as UTF-8. A
				// response without an entity leaves the body null.
				entity = new BufferedHttpEntity(temp);
				responseBody = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (IOException e) {
			sendError(e, "服务器连接异常");
			return;
		}
		// If the body could not be read, only the error above is dispatched.
		if (status.getStatusCode() >= 300) {
			sendError(new HttpResponseException(status.getStatusCode(), status
					.getReasonPhrase()), responseBody);
		} else {
			sendSuccess(status.getStatusCode(), pResponse.getAllHeaders(),
					responseBody, index);
		}
	}

}
