/*
 * Request callback for the scan result screen: shows the loading dialog at start, dismisses it at
 * finish, runs the base success handling, then sends request code 0 to handleBindResultFor.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.ScanResultActivity;

public class ScanResultCallback extends DefaultCallback {

	final ScanResultActivity activity;
	
	public ScanResultCallback(ScanResultActivity activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override 
	public void onSuccess(String result, int requestCode) {
		// The base handling runs before the bind result is applied.
		super.onSuccess(result, requestCode);
		switch (requestCode) {
		case 0:
			ScanResultActivity.handleBindResultFor(activity, result);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFailure(RequestError error, String msg, int requestCode) {
		super.onFailure(error, msg, requestCode);
	}
	
	@Override
	public void onStart() {
		// There is no null check, so loadingDialog must exist before any request starts.
		if(!activity.loadingDialog.isShowing()){
			activity.loadingDialog.show();
		}
	}
	
	@Override
	public void onFinish() {
		if(activity.loadingDialog.isShowing()){
			activity.loadingDialog.dismiss();
		}
	}
	
}
