package unnamed;

/** HttpExecutor callback, called on the main thread. */
public abstract class HttpCallback<T> {

	public abstract void onSuccess(HttpResponse2<T> response);

	/** @param body the response body, or null */
	public abstract void onFailure(RequestError error, String body);
}
