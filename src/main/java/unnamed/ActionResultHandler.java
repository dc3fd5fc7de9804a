package unnamed;

import android.content.Context;

/** Base handler for ApiClient responses; ShakeApiController handles global events (expired login etc.), subclasses override onSuccess/onFailure. */
public class ActionResultHandler extends ShakeApiController {

	public ActionResultHandler(Context context) {
		super(context);
	}
}
