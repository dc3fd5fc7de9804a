/*
 * Request callback for card scanning: code 1 results go to onUploadResult and code 2 to
 * onRecognitionResult, while any failure hides loading, shows a fixed toast and clears the
 * uploading flag.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.ScanningCardActivity;

public class ScanningCardCallback extends DefaultCallback {

	final ScanningCardActivity activity;
	
	public ScanningCardCallback(ScanningCardActivity activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override 
	public void onFailure(RequestError error, String msg, int requestCode) {
		activity.hideLoading();
		ToastUtil3.show(activity, "扫描失败");
		ScanningCardActivity.setUploading(activity, false);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// Unlisted request codes are ignored.
		switch (requestCode) {
		case 1:
			ScanningCardActivity.onUploadResult(activity, result);
			break;
		case 2:
			ScanningCardActivity.onRecognitionResult(activity, result);
			break;
		default:
			break;
		}
	}
	
}
