/*
 * Static wrapper around the single ImageLoader instance, covering init state, cache clearing, task
 * control and a display helper. The display method builds its options on the first call and reuses
 * them afterwards. It center-crops each view before loading and attaches a CenterOnFailListener
 * that switches the view to centered if the load fails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderHelper {

    /**
     * Fetched once when the class loads; every method here works on this same instance.
     */
    private static ImageLoader loader = ImageLoader.getInstance();
    private static DisplayImageOptions displayOptions;

    public static ImageLoader getLoader() {
        return loader;
    }

    public static boolean isInited() {
        return loader.isInited();
    }

    public static void display(String uri, ImageLoadingOptions view, int size) {
        // Only the first call builds the options, so that call's size becomes the failure drawable
        // resource ID for all later calls.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gray_gray)
                    .showImageForEmptyUri((Drawable) null)
                    .showImageOnFail(size)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .build();
        }

        // Resetting here matters because a view that failed earlier was left CENTER by the
        // listener; without this, its next successful load would not crop.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        loader.displayImage(uri, view, displayOptions, new CenterOnFailListener(view));
    }

    public static void clearCaches() {
        loader.clearMemoryCache();
        // Clears the disk cache as well as memory, so later displays must download again.
        loader.clearDiscCache();
    }

    public static void pauseTasks() {
        loader.resume();
    }

    public static void onScrollIdle() {
        loader.resume();
    }

    public static void resumeTasks() {
        loader.pause();
    }

    public static void stopTasks() {
        loader.stop();
    }

    public static void destroyLoader() {
        loader.destroy();
    }
}
