package unnamed;

/**
 * HttpExecutor 的回调，在主线程调用。
 */
public abstract class HttpCallback<T> {

	public abstract void onSuccess(HttpResponse2<T> response);

	/**
	 * @param body 服务器返回的正文，没有时为 null
	 */
	public abstract void onFailure(RequestError error, String body);
}
