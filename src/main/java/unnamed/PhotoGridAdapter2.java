/*
 * Feeds a grid of up to nine cells for the photos chosen for a post: one cell per photo, followed
 * by an add cell that drops out once there are nine or more photos. In delete mode
 * (setSelectable(true)) each photo cell shows a delete button, and its tap is posted to the
 * handler set with setHandler; that handler's owner edits the list and refreshes. Gallery photos
 * load through thumbnail URLs, and other photos load straight from their image URL.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class PhotoGridAdapter2 extends BaseAdapter {

    private Activity activity;

    private LayoutInflater inflater;
    private List<PhotoInfo> photos;
    private DisplayImageOptions options;
    /**
     * Package-private because DeleteClickListener2 reads it to post delete messages; while it is
     * null, delete taps are dropped.
     */
    Handler handler;
    /**
     * When true, photo cells show their delete buttons. getView reads it on every bind, so a
     * change needs notifyDataSetChanged.
     */
    private boolean selectable;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public PhotoGridAdapter2(Activity context, List<PhotoInfo> photos) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.photos = photos;

        // RGB_565 bitmaps cached in memory and on disk, with EXIF orientation applied and the
        // launcher icon shown on failure.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.color.image_loading).showImageForEmptyUri((Drawable) null).showImageOnFail(R.drawable.ic_launcher)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {

        // Example: 3 photos give 4 cells, 8 give 9, and 12 still give 9, so only the first nine
        // photos are shown.
        return photos.size() <= 8 ? photos.size() + 1 : 9;

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add cell. With 3 photos the count is 4 and position 3 is the add cell;
        // with 8 photos position 8 is the add cell; with 9 or more, position 8 is a photo and no
        // add cell appears.
        if ((position != 8 && position == getCount() - 1) || (position == 8 && photos.size() == 8)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add cell and for any position past the photos.
        return photos.size() > position ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout root's size params are not applied; the
            // image size is set by hand below.
            convertView = inflater.inflate(R.layout.photo_picker_item2, null);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.deleteButton);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Used as the message's what, so a handler can match on the delete button's id.
        int deleteButtonId = holder.deleteButton.getId();

        if (getItemViewType(position) == 0) {

            // Each cell image is a square a quarter of the screen width wide, with 8dp margins on
            // every side.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil2.getScreenWidth(activity) / 4, DensityUtil2.getScreenWidth(activity) / 4);
            params.setMargins(ScreenUtils.dp2px(activity, 8.0F), ScreenUtils.dp2px(activity, 8.0F), ScreenUtils.dp2px(activity, 8.0F), ScreenUtils.dp2px(activity, 8.0F));
            holder.image.setLayoutParams(params);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (selectable) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                // A new listener on each bind keeps the position right when a recycled view moves
                // to another cell.
                holder.deleteButton.setOnClickListener(new DeleteClickListener2(this, deleteButtonId, position));
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

            final PhotoInfo photo = photos.get(position);

            // A nonzero id and a non-http URL mark a device gallery photo as PhotoPickerFragment
            // builds them, and these load their thumbnail from ThumbnailCache by id; anything else
            // loads its URL directly with the options above.
            if (photo.getId() != 0 && !photo.getImageUrl().startsWith("http")) {
                String thumbUrl = ThumbnailCache.buildThumbnailUrl(photo.getId(), photo.getImageUrl());
                ImageLoadingOptions loadingOptions = new ImageLoadingOptions(holder.image, photo.getPath());
                ImageLoaderHelper.display(thumbUrl, loadingOptions, R.drawable.ic_launcher);
            } else
                ImageLoader.getInstance().displayImage(photo.getImageUrl(), holder.image, options);

            // add button
        } else if (getItemViewType(position) == 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil2.getScreenWidth(activity) / 4, DensityUtil2.getScreenWidth(activity) / 4);
            params.setMargins(ScreenUtils.dp2px(activity, 8.0F), ScreenUtils.dp2px(activity, 8.0F), ScreenUtils.dp2px(activity, 8.0F), ScreenUtils.dp2px(activity, 8.0F));
            holder.image.setLayoutParams(params);
            // The add cell stretches its icon to fill the square and never shows a delete button.
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image.setImageResource(R.drawable.images_lb);
            holder.deleteButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean getSelectable() {
        return selectable;
    }

    public final class ViewHolder {

        public ImageView image;
        public ImageView deleteButton;
    }
}
