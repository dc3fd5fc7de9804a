package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class CenterOnFailListener implements ImageLoadingListener {

    private final ImageLoadingOptions view;

    CenterOnFailListener(ImageLoadingOptions view) {
        this.view = view;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, FailReason failReason) {
        // A failed load falls back to CENTER; display() sets CENTER_CROP again before each load.
        this.view.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
