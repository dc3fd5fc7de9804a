/*
 * Completion callback for ImageAdapter cells that applies the adapter's scale type once a bitmap
 * loads. In single-image mode it first resizes the cell so the bitmap's longer side is at most
 * half the screen width, keeping the aspect ratio. Start, failure and cancel do nothing, so a
 * failed cell keeps the size and placeholder set in getView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class ThumbnailSizeListener implements ImageLoadingListener {

    final ImageAdapter adapter;
    ThumbnailSizeListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // Fit the single image into half the screen width, keeping its aspect ratio
        if (loadedImage != null && adapter.scaleType == ImageView.ScaleType.FIT_CENTER) {
            // The bitmap's own size is only a starting value; the branches below overwrite both
            // sides.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());

            // Landscape case: cap the width and derive the height. Example: on a 1080 screen an
            // 800x400 bitmap gets width 540 and height 540*400/800 = 270.
            if (loadedImage.getWidth() > loadedImage.getHeight()) {
                if (loadedImage.getWidth() > DisplayUtils.getScreenWidth(adapter.context) / 2) {
                    params.width = DisplayUtils.getScreenWidth(adapter.context) / 2;
                } else {
                    params.width = loadedImage.getWidth();
                }
                params.height = (params.width * loadedImage.getHeight()) / loadedImage.getWidth();
            } else {
                // Square or portrait case: cap the height at half the screen width, then derive
                // the width. Integer division rounds the derived side down.
                if (loadedImage.getHeight() > DisplayUtils.getScreenWidth(adapter.context) / 2) {
                    params.height = DisplayUtils.getScreenWidth(adapter.context) / 2;
                } else {
                    params.height = loadedImage.getHeight();
                }
                params.width = (params.height * loadedImage.getWidth()) / loadedImage.getHeight();
            }

            ((ImageView) view).setLayoutParams(params);
        }

        ((ImageView) view).setScaleType(adapter.scaleType);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
