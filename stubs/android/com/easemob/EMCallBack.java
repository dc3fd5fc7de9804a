// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob;

/**
 * Stand-in for the EaseMob SDK: result of an asynchronous chat call, delivered on a background
 * thread.
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
