/*
 * Holds a response's status code and body, both public and mutable.
 */
package unnamed;

public class HttpResponse2<T> {

	public int code;
	public T body;

	public HttpResponse2(int code, T body) {
		this.code = code;
		this.body = body;
	}
}
