/*
 * Image loader listener that stores the finished bitmap in QQunActivity's qrBitmap. Start, failure
 * and cancel are ignored, so when loading does not complete, qrBitmap keeps whatever value it held
 * before.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.gartenix.shakecard.ui.QQunActivity;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class QQunImageLoadListener implements ImageLoadingListener {

    final QQunActivity activity;
    public QQunImageLoadListener(QQunActivity activity){
        this.activity=activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.qrBitmap = loadedImage;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
