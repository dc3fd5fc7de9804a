/*
 * Network callback for PublishCircleActivity's publish and image upload requests; success runs the
 * default handling and then dispatches by tag. A failure of either request clears both the
 * uploading and publishing flags, dismisses the progress dialog and shows a send-failed toast.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.PublishCircleActivity;

public class PublishCircleCallback extends DefaultCallback {

    final PublishCircleActivity activity;

    public PublishCircleCallback(PublishCircleActivity activity,
                                 Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * The empty override means DefaultCallback's onFinish never runs for these requests.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String response, int tag) {
        super.onSuccess(response, tag);
        // Tag 1 carries the publish result and tag 2 the image upload result.
        switch (tag) {
            case 1:
                PublishCircleActivity.dispatchSubmitResponse(activity, response);
                break;
            case 2:
                PublishCircleActivity.dispatchUploadResponse(activity, response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(RequestError error, String message, int tag) {
        super.onFailure(error, message, tag);
        PublishCircleActivity.setUploading(activity, false);
        PublishCircleActivity.setPublishing(activity, false);
        activity.dismissProgressDialog();
        ToastUtil.show(activity, "发送失败");
    }

}
