/*
 * Image-loading callback that switches its stored target to centered, unscaled display when a load
 * fails. The other three callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class CenterOnFailListener implements ImageLoadingListener {

    private final ImageLoadingOptions view;

    CenterOnFailListener(ImageLoadingOptions view) {
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // This changes the object given to the constructor, not the callback's view argument.
        // ImageLoaderHelper.display passes the same object as both.
        this.view.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
