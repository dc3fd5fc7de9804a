package unnamed;

/** Network error (statusCode 0), HTTP status >= 300, or a cancelled request. */
public class RequestError extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public RequestError(String message, int statusCode, Throwable cause) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	/** HTTP status; 0 if no response. */
	public int getStatusCode() {
		return statusCode;
	}
}
