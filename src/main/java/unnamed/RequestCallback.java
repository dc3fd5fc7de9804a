package unnamed;

import android.content.Context;

/** Screen HTTP callback: ApiRequestManager.send replies reach subclasses via onSuccess(String,int). */
public class RequestCallback extends DefaultCallback {

	public RequestCallback(Context context) {
		super(context);
	}

	/** On failure; response holds the HTTP status (0 if no reply) and text. */
	public void onFailure(HttpResponse2 response, String responseString, int requestCode) {
	}

	@Override
	public void onFailure(RequestError error, String text, int requestIndex) {
		onFailure(new HttpResponse2<String>(error == null ? 0 : error.getStatusCode(), text), text, requestIndex);
	}
}
