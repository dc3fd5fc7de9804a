/*
 * Runs each request on a shared daemon thread pool. perform resolves the URL, then puts the form
 * fields in the query for GET, or in a urlencoded or multipart body for POST, and reads the status
 * and body. Results go through mainHandler to the callback on the main thread; status 300 or above
 * and IOExceptions are both reported as failures. The RequestTask returned by execute is shared
 * with the worker, which checks its cancelled flag on the worker and again on the main thread, so
 * a cancelled task never reaches the callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.NameValuePair;

/** Sends requests via HttpURLConnection on a background thread, results to HttpCallback on the main thread; urlencoded without file parts, else multipart/form-data, always UTF-8; URLs pass HttpConstants.resolve first. */
public class HttpExecutor {

	private static final String CHARSET = "UTF-8";
	private static final String CRLF = "\r\n";
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * The cached pool creates threads as needed and reuses idle ones, and its daemon threads do
	 * not keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "HttpExecutor");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Bound to the main looper, so posted results run on the UI thread whichever worker posts
	 * them.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public RequestTask<String> execute(final HttpConstants.HttpVerb verb, final String url, final FormBuilder form,
			final HttpCallback<String> callback) {
		final RequestTask<String> task = new RequestTask<String>();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				perform(task, verb, url, form, callback);
			}
		});
		return task;
	}

	private void perform(final RequestTask<String> task, HttpConstants.HttpVerb verb, String url, FormBuilder form,
			final HttpCallback<String> callback) {
		HttpURLConnection connection = null;
		try {
			// A null verb defaults to POST, so the form goes in the body.
			if (verb == null) {
				verb = HttpConstants.HttpVerb.POST;
			}
			String target = HttpConstants.resolve(url);
			// Only POST carries a body. GET appends the encoded fields, using & if the URL already
			// has a query: /a?x=1 with name=b gives /a?x=1&name=b.
			boolean hasBody = verb == HttpConstants.HttpVerb.POST;
			String query = form == null ? "" : urlEncode(form.getParams());
			if (!hasBody && query.length() > 0) {
				target += (target.indexOf('?') < 0 ? "?" : "&") + query;
			}
			connection = (HttpURLConnection) new URL(target).openConnection();
			// Stored on the task before any network I/O starts.
			task.setConnection(connection);
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod(verb.name());
			connection.setUseCaches(false);
			if (hasBody) {
				byte[] body;
				if (form != null && form.isMultipart()) {
					// The random boundary has its dashes removed. The whole body is built in
					// memory before sending, so its length is known up front.
					String boundary = "----shakecard" + UUID.randomUUID().toString().replace("-", "");
					body = multipart(form, boundary);
					connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				} else {
					body = query.getBytes(CHARSET);
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=" + CHARSET);
				}
				connection.setDoOutput(true);
				// Fixed-length streaming sends Content-Length from the prebuilt byte array instead
				// of buffering the body again.
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			final int code = connection.getResponseCode();
			// Codes of 400 and above read the error stream, which may be null; in that case text
			// stays null.
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			final String text = in == null ? null : read(in);
			// A cancel that arrives during the read drops the result here without posting
			// anything.
			if (task.isCancelled()) {
				return;
			}
			final String message = connection.getResponseMessage();
			// finished once the answer is handed on, so a screen that closes before then still cancels it
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (task.isCancelled()) {
						return;
					}
					task.setFinished();
					// Any code of 300 or above goes to onFailure with the raw body text; anything
					// below that is a success.
					if (code >= 300) {
						callback.onFailure(new RequestError("HTTP " + code + " " + message, code, null), text);
					} else {
						callback.onSuccess(new HttpResponse2<String>(code, text));
					}
				}
			});
		} catch (final IOException e) {
			// A cancelled task gets no callback. A null exception message becomes the string
			// "null" through String.valueOf.
			if (task.isCancelled()) {
				return;
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!task.isCancelled()) {
						task.setFinished();
						callback.onFailure(new RequestError(String.valueOf(e.getMessage()), 0, e), null);
					}
				}
			});
		} finally {
			// Runs on every outcome, including errors and cancellation; by this point the body has
			// already been read into text.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Each name always gets '=', and a null value leaves it empty, so a=1 and b=null encode as
	 * a=1&b=. URLEncoder turns spaces into +.
	 */
	private static String urlEncode(List<NameValuePair> params) throws IOException {
		StringBuilder builder = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=');
				if (pair.getValue() != null) {
					builder.append(URLEncoder.encode(pair.getValue(), CHARSET));
				}
			}
		}
		return builder.toString();
	}

	/**
	 * Text fields come first, then file parts, each opened by --boundary and CRLF, and the body
	 * closes with --boundary--. getMultipart is non-null here because perform only calls this when
	 * isMultipart holds.
	 */
	private static byte[] multipart(FormBuilder form, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (NameValuePair pair : form.getParams()) {
			write(out, "--" + boundary + CRLF);
			write(out, "Content-Disposition: form-data; name=\"" + quote(pair.getName()) + "\"" + CRLF);
			write(out, "Content-Type: text/plain; charset=" + CHARSET + CRLF + CRLF);
			write(out, pair.getValue() == null ? "" : pair.getValue());
			write(out, CRLF);
		}
		for (Map.Entry<String, FormPart> entry : form.getMultipart().getParts()) {
			FormPart part = entry.getValue();
			// A part without a filename is sent as "file".
			String filename = part.getFilename() == null ? "file" : part.getFilename();
			write(out, "--" + boundary + CRLF);
			write(out, "Content-Disposition: form-data; name=\"" + quote(entry.getKey()) + "\"; filename=\""
					+ quote(filename) + "\"" + CRLF);
			write(out, "Content-Type: " + part.getContentType() + CRLF + CRLF);
			part.writeTo(out);
			write(out, CRLF);
		}
		write(out, "--" + boundary + "--" + CRLF);
		return out.toByteArray();
	}

	/**
	 * Keeps header values on one line: quotes become %22 and CR and LF are dropped, so a"b becomes
	 * a%22b.
	 */
	private static String quote(String text) {
		return text.replace("\"", "%22").replace("\r", "").replace("\n", "");
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(CHARSET));
	}

	/**
	 * Reads the whole stream as UTF-8 and closes it even when reading fails.
	 */
	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			StreamUploadPart.copy(in, out);
			return out.toString(CHARSET);
		} finally {
			in.close();
		}
	}
}
