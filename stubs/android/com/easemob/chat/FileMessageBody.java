// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

import com.easemob.EMCallBack;

/**
 * Stand-in for the EaseMob SDK: a message payload that is a file. The sender's copy names the file
 * on this device (localUrl) and, once uploaded, its path on the file server (remoteUrl); the
 * receiver's copy is downloaded to localUrl when it is delivered.
 */
public abstract class FileMessageBody extends MessageBody {
	String fileName;
	String localUrl;
	String remoteUrl;
	String secret = "";
	/** 0 not yet, 1 downloaded, -1 failed */
	volatile int downloaded;
	private EMCallBack downloadCallback;

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	/**
	 * Told when the download ends; at once (on the chat thread) when it ended already.
	 */
	public void setDownloadCallback(EMCallBack callback) {
		synchronized (this) {
			downloadCallback = callback;
			if (downloaded == 0) {
				return;
			}
		}
		EMChatManager.getInstance().callbackThread.execute(this::downloadDone);
	}

	void downloadDone() {
		EMCallBack callback;
		synchronized (this) {
			callback = downloadCallback;
		}
		if (callback != null && downloaded > 0) {
			callback.onSuccess();
		} else if (callback != null && downloaded < 0) {
			callback.onError(EMChatManager.ERROR_FILE, "download failed");
		}
	}

	abstract FileMessageBody copy();

	<T extends FileMessageBody> T copyTo(T body) {
		body.fileName = fileName;
		body.remoteUrl = remoteUrl;
		body.secret = secret;
		return body;
	}
}
