/*
 * Listener contract for ApiRequestManager; requestIndex is the caller's own id echoed back, and
 * onFinish follows each failure, reply or duplicate-rejection notice.
 */
package unnamed;

public interface ResponseCallback {

	/**
	 * 开始请求
	 */
	void onStart();

	/**
	 * 停止请求
	 */
	void onFinish();

	/**
	 * 请求失败，error包含了错误类型
	 */
	void onFailure(RequestError error, String text, int requestIndex);

	/**
	 * 错误
	 */
	void onError(String errorMsg, int requestIndex);
	
	/**
	 * Called on status 1002 before the request is parked again for a fresh session; the retry
	 * later reports under the same requestIndex.
	 */
	void onSessionInvalid(int requestIndex);

	/**
	 * 当前操作过于频繁
	 */
	void onTooFrequent(int requestIndex);

	/**
	 * 会话失效
	 */
	void onLoginExpired();

	/**
	 * 请求成功，返回的结果在response参数里
	 */
	void onSuccess(String response, int requestIndex);

	/**
	 * 操作正在执行中
	 */
	void onInProgress(int requestIndex);
}
