/*
 * Relays upload responses: it hides the loading indicator and shows a toast on either outcome.
 * Only a success carrying the owner's requestUploadCode is passed to handleUploadResult.
 */
package unnamed;

import android.content.Context;

class UploadListener extends DefaultCallback {
	final PhotoUploader owner;
	UploadListener(PhotoUploader owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onFailure(RequestError request_error, String response, int code) {
		owner.activity.hideLoading();
		ToastUtil3.show(owner.activity, "上传失败");
		
	}

	@Override
	public void onSuccess(String response, int code) {
		owner.activity.hideLoading();
		// The success toast appears even when the server's own status reports failure;
		// handleUploadResult checks that status afterwards.
		ToastUtil3.show(owner.activity, "上传成功");
		if(code == owner.requestUploadCode) {
			owner.handleUploadResult(response);
		}
		
	}
}
