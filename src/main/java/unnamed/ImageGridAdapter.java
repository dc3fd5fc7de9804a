/*
 * Shows a list of image URLs as grid cells, sizing each cell from the total image count and the
 * screen width before loading the URL into it. The row layout is fixed to image_show_01.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageGridAdapter extends BaseListAdapter<String> {
	/**
	 * The page background colour is shown while loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.bg_page)
			.showImageForEmptyUri(R.color.bg_page)
			.showImageOnFail(R.color.bg_page)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

	public ImageGridAdapter(Context context, List<String> images) {
		super(context, images, R.layout.image_show_01);
	}

	@Override
	public void bindView(ViewHolderHelper viewHolder, String item,
			int position) {
		ViewGroup.LayoutParams layoutParams;
		ImageView imageView = viewHolder.getView(R.id.iv_image);

		layoutParams = imageView.getLayoutParams();
		// The count is of the whole list, so every cell in one grid gets the same size.
		int imageCount = getCount();
		// two or four images: two square cells per row; one image: full width; otherwise three per row
		if (imageCount == 2 || imageCount == 4) {
			// Two per row: screen width minus 20dp of margins, halved by the shift; if 20dp is
			// 60px on a 1080px screen, (1080 - 60) >> 1 = 510px squares.
			layoutParams.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 20)) >> 1;
			layoutParams.height = layoutParams.width;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			if (imageCount == 1) {
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				// A single image spans the full width at 200dp tall, centred without scaling.
				layoutParams.height = DisplayUtils.dipToPx(context, 200);
				imageView.setScaleType(ImageView.ScaleType.CENTER);
			} else {
				// Three per row: on a 1080px screen with 24dp as 72px, (1080 - 72) / 3 = 336px
				// squares.
				layoutParams.width = (DisplayUtils.getScreenWidth(context)- DisplayUtils.dipToPx(context, 24)) /3;
				layoutParams.height = layoutParams.width;
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}

		// The params are set back so the new size also applies to a recycled view.
		imageView.setLayoutParams(layoutParams);
		ImageLoader.getInstance().displayImage(item, imageView, imageOptions);
	}
}
