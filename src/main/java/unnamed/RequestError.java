package unnamed;

/**
 * 请求失败：网络异常（statusCode 为 0）或 HTTP 状态码 >= 300，也用于被取消的请求。
 */
public class RequestError extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public RequestError(String message, int statusCode, Throwable cause) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	/** HTTP 状态码；没有收到应答时为 0。 */
	public int getStatusCode() {
		return statusCode;
	}
}
