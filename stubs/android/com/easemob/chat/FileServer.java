// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Stand-in for the EaseMob file server: chat files go through the app's backend (the setting
 * shakecard.server), uploaded with its UploadFiles request (on a session of the chat client's own)
 * and fetched from its /uploadfiles/ path, so the receiving account can load them.
 */
class FileServer {

	private static String session;

	private static String server() {
		return System.getProperty("shakecard.server");
	}

	private static JSONObject post(String name, byte[] file) throws Exception {
		String boundary = "----chat" + System.nanoTime();
		HttpURLConnection conn = (HttpURLConnection) new URL(server() + "/v7/api").openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		JSONObject env = new JSONObject().put("n", name).put("s", session == null ? "" : session).put("q", new JSONObject().put("action", 1));
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"json\"\r\n\r\n" + env + "\r\n").getBytes("UTF-8"));
			if (file != null) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file[]\"; filename=\"chat\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				out.write(file);
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(read(in), "UTF-8"));
		}
	}

	/**
	 * Uploads the body's file; on success the body keeps the stored path as its remote URL. Progress
	 * goes to the message and the callback (0, then 100).
	 */
	static synchronized boolean upload(FileMessageBody body, EMMessage message, EMCallBack callback) {
		try {
			byte[] bytes = Files.readAllBytes(new File(body.localUrl).toPath());
			progress(message, callback, 0);
			if (session == null) {
				session = post("Session", null).getString("s");
			}
			JSONObject q = post("UploadFiles", bytes).getJSONObject("q");
			if (q.optInt("status") != 0) {
				return false;
			}
			body.remoteUrl = q.getJSONArray("files").getJSONObject(0).getString("path");
			body.downloaded = 1;
			progress(message, callback, 100);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void progress(EMMessage message, EMCallBack callback, int percent) {
		message.progress = percent;
		if (callback != null) {
			callback.onProgress(percent, null);
		}
	}

	/**
	 * Downloads a received body's file into the app's files (chat/<name of the remote file>) and
	 * tells its download callback.
	 */
	static void download(FileMessageBody body) {
		try {
			File dir = new File(android.app.ActivityThread.currentApplication().getFilesDir(), "chat");
			dir.mkdirs();
			File file = new File(dir, body.remoteUrl.substring(body.remoteUrl.lastIndexOf('/') + 1));
			String path = URLEncoder.encode(body.remoteUrl, "UTF-8").replace("%2F", "/").replace("+", "%20");
			try (InputStream in = new URL(server() + "/uploadfiles/" + path).openStream()) {
				Files.write(file.toPath(), read(in));
			}
			body.localUrl = file.getAbsolutePath();
			body.downloaded = 1;
		} catch (Exception e) {
			body.downloaded = -1;
		}
		body.downloadDone();
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
