/*
 * Request callback for the recommend-code screen: it shows the activity's loading dialog on start,
 * hides it on finish or text success, and sends results of request codes 1 to 3 to
 * onRecommendList.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.RecommendCodeActivity;

public class RecommendCodeDialogCallback extends ShakeApiController {

	final RecommendCodeActivity activity;
	public RecommendCodeDialogCallback(RecommendCodeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		// The null check lets a request start before the dialog exists; the isShowing check avoids
		// showing it twice.
		if(null != activity.loadingDialog && !activity.loadingDialog.isShowing()){
			activity.loadingDialog.show();
		}
	}

	@Override
	public void onSuccessText(String result) {
		if(null != activity.loadingDialog && activity.loadingDialog.isShowing()){
			activity.loadingDialog.dismiss();
		}
		// In RecommendCodeMessageHandler, message 1 ends a pull-to-refresh that is still running.
		activity.handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onFinish() {
		if(null != activity.loadingDialog && activity.loadingDialog.isShowing()){
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// Unlisted request codes are ignored.
		switch (requestCode) {
		case 1:
		case 2:
		case 3:
			RecommendCodeActivity.onRecommendList(activity, result);
			break;

		default:
			break;
		}
	}
	
}
