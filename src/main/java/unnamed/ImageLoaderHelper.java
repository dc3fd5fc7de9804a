package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageLoaderHelper {

    private static ImageLoader loader = ImageLoader.a();
    private static DisplayImageOptions displayOptions;

    public static ImageLoader getLoader() {
        return loader;
    }

    public static boolean isInited() {
        return loader.b();
    }

    public static void display(String uri, ImageLoadingOptions view, int size) {
        // Options are built once and cached, so the size passed on later calls is ignored; only
        // the first call's size applies.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .b(ResourceIds.drawable.gray_gray)
                    .b((Drawable) null)
                    .d(size)
                    .a(ImageScaleType.IN_SAMPLE_INT)
                    .a(Bitmap.Config.RGB_565)
                    .d(true)
                    .b(true)
                    .e(true)
                    .d();
        }

        // Reset on every call because CenterOnFailListener leaves a view whose load failed at
        // CENTER.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        loader.a(uri, view, displayOptions, new CenterOnFailListener(view));
    }

    public static void clearCaches() {
        loader.d();
        loader.g();
    }

    public static void pauseTasks() {
        loader.j();
    }

    public static void resumeTasks() {
        loader.i();
    }

    public static void stopTasks() {
        loader.k();
    }

    public static void destroyLoader() {
        loader.l();
    }
}
