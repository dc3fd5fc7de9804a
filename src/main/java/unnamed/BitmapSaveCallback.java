/*
 * When a picked photo's bitmap is ready, compresses it, caches the bytes under the photo's path in
 * the activity, clears the activity's uploading flag and lets the activity go on to the next
 * pending photo.
 */
package unnamed;

import android.graphics.Bitmap;

import com.gartenix.shakecard.photo.sumbit.PublishBaseActivity;

public class BitmapSaveCallback implements BitmapLoadCallback.Listener {

    final PublishBaseActivity activity;

    public BitmapSaveCallback(PublishBaseActivity activity, PhotoInfo photo) {
        this.activity = activity;
        this.photo = photo;
    }

    private final PhotoInfo photo;

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        byte[] bytes = ImageUtils.compressBitmap(bitmap, true);
        activity.imageBytes.put(photo.getPath(), bytes);
        activity.uploading = false;
        PublishBaseActivity.uploadNextPending(activity);
        // Recycled last, once the compressed bytes are taken; the bitmap must not be used after
        // this.
        bitmap.recycle();
    }
}
