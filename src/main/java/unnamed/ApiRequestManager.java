/*
 * Sends JSON API requests through an HttpExecutor. Each request is wrapped as the "json" form
 * field and posted to baseUrl with the configured verb. Each request that goes out passes through
 * execute, which rejects JSON still held in pendingRequests, records the HTTP task in activeCalls
 * and gives the reply to a SessionCallback. A request that needs a session but carries none is
 * parked in the static cachedRequests list while a session request is sent. When that reply
 * arrives, OldRequestFlusher calls flushCachedRequests, which writes the new session into each
 * parked request and sends it, while SessionCallback stores session ids and turns reply status
 * codes into listener calls.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.gartenix.business.packet.UploadFilesRequest;
import com.gartenix.openapi.packet.DefaultRequest;
import com.gartenix.openapi.packet.Request;
import com.gartenix.openapi.packet.SessionRequest;
import com.gartenix.openapi.packet.SessionResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"deprecation", "rawtypes"})
public class ApiRequestManager {
    // Static, so parked requests are shared by every instance, and a session reply to any instance
    // flushes the whole list.
    private static ArrayList<HashMap<String, Object>> cachedRequests = new ArrayList();
    // Global switch read by execute; when false, identical JSON may be in flight more than once
    // and pendingRequests is not filled.
    public static boolean preventDuplicates = true;
    protected String baseUrl;
    private Context context;
    // Holds the tasks returned by the executor; finished or null entries are pruned on each
    // execute, and cancelAll walks what remains.
    private ArrayList<RequestTask<String>> activeCalls = new ArrayList();
    private Handler mainHandler = new Handler();

    // Created before the context is assigned, so it receives a null context
    private LoginWatcher requestQueue = new OldRequestFlusher(this, this.context);
    // Maps a per-instance request key to the JSON that request carried while it counts as pending;
    // an entry leaves at once on failure or one second after success.
    public SparseArray<String> pendingRequests = new SparseArray();
    // Incremented on every execute call, including rejected duplicates, so each call within an
    // instance gets its own key.
    private int nextRequestKey = 0;
    protected HttpExecutor httpExecutor;
    // POST unless setHttpMethod changes it; the value applies to every later execute.
    private HttpConstants.HttpVerb httpMethod = HttpConstants.HttpVerb.POST;
    private static final String JSON_KEY = "json";
    private static final String RESPONSE_KEY = "aiiResponse";
    private static final String INDEX_KEY = "index";
    private static final String FILE_PART_NAME = "file[]";

	public ApiRequestManager(Context context) {
        this.context = context;
        this.httpExecutor = new HttpExecutor();

    }

    public void setHttpMethod(HttpConstants.HttpVerb httpMethod) {
        this.httpMethod = httpMethod;
    }

	public void setBaseUrl(String url) {
		this.baseUrl = url;
	}



    // Cancels only tasks that have not finished; activeCalls itself is not cleared here.
    public void cancelAll() {
        for (RequestTask task : this.activeCalls) {
            if (task != null && !task.isFinished()) {
                task.cancel();
            }
        }
    }

    // Serializes a SessionRequest for the given context; if serialization throws, an empty json
    // value is sent instead.
    public void sendSession(final Context context, ResponseCallback response, final int requestId) {
        FormBuilder params = new FormBuilder();
        SessionRequest requestJsonGet = new SessionRequest(context);
        String json = "";
        try {
            json = JsonUtil.toJson(requestJsonGet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add(JSON_KEY, json);
        // A device type of 32 forces index -1, which makes SessionCallback skip writing the
        // session id to preferences.
        execute(params, response, requestJsonGet.getQuery().getDeviceType() == 32 ? -1 : requestId);
    }

    // Returns the task only on the direct path; it returns null when serialization fails or gives
    // empty text, and also when the request is parked to wait for a session.
    public RequestTask<String> send(Request request, ResponseCallback response, int requestId) {
        String json = null;
        try {
            json = JsonUtil.toJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(json)) {
            if (requiresSession(request)) {
                cache(json, response, requestId);
            } else {
                FormBuilder params = new FormBuilder();
                params.add(JSON_KEY, json);
                return execute(params, response, requestId);
            }
        }
        return null;
    }

    // Parses the text as DefaultRequest only to read its namespace and session; the original text,
    // not a re-serialized copy, is what gets sent or parked.
    public RequestTask<String> sendJson(String json, ResponseCallback response, int requestId) {
        DefaultRequest request = null;
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            request = (DefaultRequest) JsonUtil.fromJson(json, DefaultRequest.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (request == null) {
            return null;
        }
        if (requiresSession(request)) {
            cache(json, response, requestId);
            return null;
        }
        FormBuilder params = new FormBuilder();
        params.add(JSON_KEY, json);
        return execute(params, response, requestId);
    }

    // True only when the namespace is none of Session, AdList, CategoryList or Setting (compared
    // ignoring case) and the session field is empty; for example, namespace "setting" with no
    // session gives false, and any other namespace with an empty session gives true.
    private boolean requiresSession(Request request) {
        return !request.getNamespace().equalsIgnoreCase("Session") && !request.getNamespace().equalsIgnoreCase("AdList") && !request.getNamespace().equalsIgnoreCase("CategoryList") && !request.getNamespace().equalsIgnoreCase("Setting") ? TextUtils.isEmpty(request.getSession()) : false;
    }

    // Parks the request and, when this instance has a context, asks for a session with
    // requestQueue as listener so that the session reply flushes the parked list; without a
    // context the entry waits for a later flush.
    private void cache(String json, ResponseCallback response, int requestId) {
        HashMap<String, Object> save = new HashMap();
        save.put(JSON_KEY, json);
        save.put(RESPONSE_KEY, response);
        save.put(INDEX_KEY, requestId);
        cachedRequests.add(save);
        LogUtil.e("noSession" + this.context);
        if (this.context != null) {
            sendSession(this.context, this.requestQueue, requestId);
        }
    }

    // The url argument and the query string built here feed only the log line; the request goes to
    // baseUrl with the map entries as separate form fields in the map's order, and without a json
    // field, so execute uses the empty string as its duplicate key.
    public RequestTask<String> sendWithParams(String url, LinkedHashMap<String, String> paramsMap, ResponseCallback response, int requestId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(url).append("?");
        FormBuilder params = new FormBuilder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                params.add(key, value);
                buffer.append(key + "=" + value + "&");
            }
            // Trims the trailing & left by the loop; for example, a=1&b=2& becomes a=1&b=2.
            if (buffer.toString().endsWith("&")) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
        }
        LogUtil.e(buffer.toString());
        return execute(params, response, requestId);
    }

    // Each entry becomes a part under the same field name file[], in map order; File and byte[]
    // match by exact class, InputStream matches any subclass, and for byte[] the map key becomes
    // the part's filename.
    private <T> MultipartBody buildFileParts(LinkedHashMap<String, T> files, ResponseCallback response) {
        MultipartBody multipart = new MultipartBody();
        if (files == null) {
            return multipart;
        }
        for (Map.Entry<String, T> entry : files.entrySet()) {
            FormPart part = null;
            if (entry.getValue().getClass().equals(File.class)) {
                File file = (File) entry.getValue();
                LogUtil.e("length:" + file.length());
                part = new FileUploadPart(file);
            } else if (InputStream.class.isAssignableFrom(entry.getValue().getClass())) {
                InputStream is = (InputStream) entry.getValue();
                long len = 0;
                try {
                    // The part length is whatever available() reports at this moment; an
                    // IOException leaves it at 0.
                    len = (long) is.available();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtil.e("length:" + len);
                part = new StreamUploadPart(is, len);
            } else if (entry.getValue().getClass().equals(byte[].class)) {
                byte[] bytes = (byte[]) entry.getValue();
                String filename = (String) entry.getKey();
                LogUtil.e("length:" + bytes.length);
                part = new ByteArrayPart(bytes, filename);
            }
            multipart.add(FILE_PART_NAME, part);
        }
        return multipart;
    }

    // Sends json as a plain field with the files as multipart parts; upload paths skip the session
    // check and parking that send applies.
    public RequestTask<String> uploadFiles(String json, LinkedHashMap<String, File> fileMap, ResponseCallback response, int requestId) {
        FormBuilder params = new FormBuilder();
        params.add(JSON_KEY, json);
        params.setMultipart(buildFileParts(fileMap, response));
        return execute(params, response, requestId);
    }

    // A serialization error is caught and turned into a null return, and no listener call is made.
    public RequestTask<String> uploadFiles(Request request, LinkedHashMap<String, File> fileMap, ResponseCallback response, int requestId) {
        RequestTask<String> task;
        try {
            task = uploadFiles(JsonUtil.toJson(request), fileMap, response, requestId);
        } catch (Exception e) {
            e.printStackTrace();
            task = null;
        }
        return task;
    }

    // Uses a fresh UploadFilesRequest as the json envelope for the files.
    public RequestTask<String> uploadFiles(LinkedHashMap<String, File> fileMap, ResponseCallback response, int requestId) {
        return uploadFiles(new UploadFilesRequest(), fileMap, response, requestId);
    }

    public RequestTask<String> uploadStreams(Request request, LinkedHashMap<String, InputStream> fileMap, ResponseCallback response, int requestId) {
        RequestTask<String> task;
        try {
            task = uploadStreams(JsonUtil.toJson(request), fileMap, response, requestId);
        } catch (Exception e) {
            e.printStackTrace();
            task = null;
        }
        return task;
    }

    public RequestTask<String> uploadStreams(LinkedHashMap<String, InputStream> fileMap, ResponseCallback response, int requestId) {
        return uploadStreams(new UploadFilesRequest(), (LinkedHashMap) fileMap, response, requestId);
    }

    public RequestTask<String> uploadStreams(String json, LinkedHashMap<String, InputStream> fileMap, ResponseCallback response, int requestId) {
        FormBuilder params = new FormBuilder();
        params.add(JSON_KEY, json);
        params.setMultipart(buildFileParts(fileMap, response));
        return execute(params, response, requestId);
    }

    public RequestTask<String> uploadBytes(String json, LinkedHashMap<String, byte[]> fileMap, ResponseCallback response, int requestId) {
        FormBuilder params = new FormBuilder();
        params.add(JSON_KEY, json);
        params.setMultipart(buildFileParts(fileMap, response));
        return execute(params, response, requestId);
    }

	public RequestTask<String> uploadBytes(Request request, LinkedHashMap<String, byte[]> fileMap, ResponseCallback response, int requestId) {
		RequestTask<String> task;
		try {
			task = uploadBytes(JsonUtil.toJson(request), fileMap, response, requestId);
		} catch (Exception e) {
			e.printStackTrace();
			task = null;
		}
		return task;
	}

    public RequestTask<String> uploadBytes(LinkedHashMap<String, byte[]> fileMap, ResponseCallback response, int requestId) {
        return uploadBytes(new UploadFilesRequest(), (LinkedHashMap) fileMap, response, requestId);
    }

    // Resends each parked entry with non-empty JSON after writing the current
    // SessionHolder.sessionId into its "s" field; text that is not valid JSON is sent unchanged.
    // The whole list is cleared after the loop, so entries with empty JSON are dropped without
    // being sent.
    final void flushCachedRequests() {
        for (int i = 0; i < cachedRequests.size(); i++) {
            HashMap<String, Object> save = (HashMap) cachedRequests.get(i);
            String json = (String) save.get(JSON_KEY);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.put("s", SessionHolder.sessionId);
                    json = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ResponseCallback response = (ResponseCallback) save.get(RESPONSE_KEY);
                int requestIndex = ((Integer) save.get(INDEX_KEY)).intValue();
                FormBuilder params = new FormBuilder();
                params.add(JSON_KEY, json);
                LogUtil.i("requestOldList:" + json);
                // Each resend goes through execute, so a parked request whose JSON matches a
                // pending one is rejected with onTooFrequent(0).
                execute(params, response, requestIndex);
            }
        }
        cachedRequests.clear();
    }
    
    // Returns null when a duplicate is rejected; otherwise returns whatever httpExecutor.execute
    // gives back.
    private RequestTask<String> execute(FormBuilder params, ResponseCallback response, int requestIndex) {

        String json = "";
        List<NameValuePair> rpc = params.getParams();

        // The key is taken before the duplicate check, so rejected calls also use one up.
        int requestKey = this.nextRequestKey++;

        if (rpc != null) {
            json = "";
            // Takes the first form field named json, ignoring case; a request without one keeps
            // the empty string.
            for (int i = 0; i < rpc.size(); i++) {
                if (((NameValuePair) rpc.get(i)).getName().equalsIgnoreCase(JSON_KEY)) {
                    json = ((NameValuePair) rpc.get(i)).getValue();
                    break;
                }

            }
            boolean exists = false;
            // Skip a request whose JSON is identical to one still pending
            if (preventDuplicates) {
                for (int i = 0; i < this.pendingRequests.size(); i++) {
                    // The comparison ignores case, and a stored entry stays until SessionCallback
                    // or RemoveEntryTask removes it, so sending the same JSON twice within one
                    // second of a success still rejects the second.
                    if (this.pendingRequests.get(this.pendingRequests.keyAt(i)).equalsIgnoreCase(json)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    this.pendingRequests.append(requestKey, json);
                } else {
                    if (response != null) {
                        // Posted rather than called directly, so the listener learns of the
                        // rejection on mainHandler's thread after execute has already returned
                        // null.
                        this.mainHandler.post(new ThrottleNotifier(this, response));
                    }
                    return null;
                }
            }
            LogUtil.e(this.baseUrl);
            LogUtil.e(json);
        }

        // The callback carries the request key, used to remove the entry from pendingRequests, and
        // the json, used to park the request again on status 1002.
        SessionCallback callback = new SessionCallback(response, requestIndex, requestKey);
        callback.json = json;
        RequestTask<String> httpCall = this.httpExecutor.execute(this.httpMethod, this.baseUrl, params, callback);
        // Prunes finished or null tasks before adding the new one, so the list does not keep every
        // past call.
        for (Iterator<RequestTask<String>> it = this.activeCalls.iterator(); it.hasNext(); ) {
            RequestTask<String> task = it.next();
            if (task == null || task.isFinished()) {
                it.remove();
            }
        }
        this.activeCalls.add(httpCall);
        return httpCall;

    }

    // Per-request HTTP listener that releases the pending entry, records session ids, forwards the
    // reply to the caller's listener and turns status codes into listener calls; RemoveEntryTask
    // reads its requestKey, and cache reads its json.
    class SessionCallback extends HttpCallback<String> {
        private int requestIndex;
        private ResponseCallback listener;
        int requestKey;
        String json;
        final ApiRequestManager owner = ApiRequestManager.this;


        public SessionCallback(ResponseCallback listener, int requestIndex, int requestKey) {
            this.listener = listener;
            this.requestIndex = requestIndex;
            this.requestKey = requestKey;

        }

        @Override
        public void onFailure(RequestError error, String str) {
            LogUtil.i(error.getMessage() + "   " + str);
            // Removed at once, unlike the one-second delay on success, so a failed request can be
            // retried immediately.
            ApiRequestManager.this.pendingRequests.remove(this.requestKey);
            if (this.listener != null) {
                // The listener gets a fixed message; the error and body text go only to the log.
                this.listener.onFailure(error, "网络不给力哦", this.requestIndex);
            }
            if (this.listener != null) {
                this.listener.onFinish();
            }
        }

        @Override
        public void onSuccess(HttpResponse2<String> httpResponse) {

            LogUtil.d(httpResponse.body);
            // Keeps the pending entry for one more second, so an identical request sent right
            // after a success is still rejected as a duplicate.
            new Handler().postDelayed(new RemoveEntryTask(this), 1000);
            try {
                // A parse error, or a null reply or field used below, lands in the catch and
                // becomes onError.
                SessionResponse response = JsonUtil.fromJson(httpResponse.body, SessionResponse.class);
                // Nothing is forwarded unless the reply has both a namespace and a session;
                // otherwise only onFinish reaches the listener.
                if (!TextUtils.isEmpty(response.getNamespace())) {
                    if (!TextUtils.isEmpty(response.getSession())) {
                        if (response.getNamespace().equals("Session")) {
                            // Stored globally so that flushCachedRequests can write it into parked
                            // requests.
                            SessionHolder.sessionId = response.getSession();
                            // An index of -1 (set by sendSession for device type 32) or a missing
                            // context skips saving to preferences.
                            if (this.requestIndex != -1 && ApiRequestManager.this.context != null) {
                                PreferenceUtil.put(ApiRequestManager.this.context, "sessonId", response.getSession());
                            }
                        }
                        if (this.listener != null) {
                            // onSuccess runs before the status switch, so a reply carrying one of
                            // the statuses below reaches the listener both as a success and as the
                            // specific callback.
                            this.listener.onSuccess(httpResponse.body, this.requestIndex);
                        }
                        switch (response.getQuery().getStatus()) {
                            case 1002:
                                if (this.listener != null) {
                                    this.listener.onSessionInvalid(this.requestIndex);
                                }
                                // Queues the request again and asks for a fresh session; the queue is then resent
                                // with it, and the listener gets the reply under the same id.
                                ApiRequestManager.this.cache(this.json, this.listener, this.requestIndex);
                                break;
                            case 1020:
                                if (this.listener != null) {
                                    this.listener.onInProgress(this.requestIndex);
                                    break;
                                }
                                break;
                            case 1021:
                                if (this.listener != null) {
                                    // Passes 1, whereas ThrottleNotifier passes 0; DefaultCallback
                                    // uses this value to tell this status reply from a local
                                    // duplicate rejection.
                                    this.listener.onTooFrequent(1);
                                    break;
                                }
                                break;
                            // These four status values share one path, and onLoginExpired takes no
                            // request index.
                            case 1100:
                            case 1102:
                            case 1106:
                            case 1107:
                                if (this.listener != null) {
                                    this.listener.onLoginExpired();
                                    break;
                                }
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.listener != null) {
                    this.listener.onError(e.getMessage(), this.requestIndex);
                }
                LogUtil.i("服务器数据异常" + e.getMessage());
            }


            // Reached after a normal success, after the catch, and when the reply lacked a
            // namespace or session.
            if (this.listener != null) {
                this.listener.onFinish();
            }

        }
    }
}
