/*
 * Adapter that turns a list of image URIs into ImageViews and hands each one to the shared image
 * loader. Each cell is a square a quarter of the screen wide. With zero or one item the
 * constructor switches to FIT_CENTER. That doubles the cell here and lets ThumbnailSizeListener
 * resize the cell to the loaded bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageAdapter extends BaseAdapter {

    /**
     * ThumbnailSizeListener reads this after each load, and FIT_CENTER also serves as the
     * single-image flag.
     */
    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    Context context;
    private int thumbSize;
    private List<String> items;
    DisplayImageOptions options;

    public ImageAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;

        // A null list keeps CENTER_CROP, while an empty list counts as single-image.
        if (this.items != null && this.items.size() <= 1) {
            this.scaleType = ImageView.ScaleType.FIT_CENTER;
        }

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(ResourceIds.Color.gray_gray)
                 .showImageForEmptyUri((ResourceIds.Color.gray_gray))
                .showImageOnFail((ResourceIds.Color.gray_gray))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Example: a 1080-pixel-wide screen gives 270-pixel cells, or 540 in single-image mode.
        thumbSize = DisplayUtils.getScreenWidth(context) / 4;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is ignored, so every row starts a
        // fresh load.
        final ImageView imageView = new ImageView(context);
        String uri = items.get(position);

        // Recomputes the size if the constructor got a non-positive screen width.
        if (thumbSize <= 0) {
            thumbSize = DisplayUtils.getScreenWidth(context) / 4;
        }

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(thumbSize, thumbSize);

        // A single image is shown larger
        if (this.scaleType == ImageView.ScaleType.FIT_CENTER) {
            params.width = thumbSize * 2;
            params.height = thumbSize * 2;
        }

        imageView.setLayoutParams(params);

        // A new listener per view applies the final scale type once its bitmap arrives.
        ImageLoader.getInstance().displayImage(uri, imageView, options, new ThumbnailSizeListener(this));

        return imageView;
    }
}
