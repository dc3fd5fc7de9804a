/*
 * Drives a progress bar around one image load in the photo preview pager: it is shown when loading
 * starts and hidden on success or failure, with a toast naming the failure type. The field called
 * activity holds the pager adapter, whose outerActivity() supplies the context for the toast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gartenix.shakecard.photo.sumbit.PhotoPreviewActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImagePreviewLoadListener extends SimpleImageLoadingListener {
    final PhotoPreviewActivity.PhotoPagerAdapter activity;
    private final ProgressBar progressBar;

    public ImagePreviewLoadListener(PhotoPreviewActivity.PhotoPagerAdapter activity, ProgressBar progressBar) {
        super();
        this.activity = activity;
        this.progressBar = progressBar;
    }

    // show the progress bar while the image loads
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    // report the failure reason and hide the progress bar
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String message = null;
        // Each FailReason type maps to a short readable message for the toast.
        switch (failReason.getType()) {
        case IO_ERROR:
            message = "Input/Output error";
            break;
        case DECODING_ERROR:
            message = "Image can't be decoded";
            break;
        case NETWORK_DENIED:
            message = "Downloads are denied";
            break;
        case OUT_OF_MEMORY:
            message = "Out Of Memory error";
            break;
        case UNKNOWN:
            message = "Unknown error";
            break;
        default:
            break;
        }
        Toast.makeText(activity.outerActivity(), message, Toast.LENGTH_SHORT).show();
        // Hidden after the toast so the bar does not keep spinning over a page whose image failed.
        progressBar.setVisibility(View.GONE);
    }

    // image loaded: hide the progress bar
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }
}
