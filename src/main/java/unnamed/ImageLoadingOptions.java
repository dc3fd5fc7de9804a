package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/** Album thumbnail target: wraps an ImageView and remembers its image (media id or file path). */
public class ImageLoadingOptions extends ImageViewAware {
	/** Media id or file path of the shown image */
	private final String photoKey;

	public ImageLoadingOptions(ImageView imageView, long photoId) {
		super(imageView);
		this.photoKey = String.valueOf(photoId);
	}

	public ImageLoadingOptions(ImageView imageView, String photoPath) {
		super(imageView);
		this.photoKey = photoPath;
	}

	/** Sets the wrapped ImageView's scale type; no-op if the view was collected. */
	public void setScaleType(ImageView.ScaleType scaleType) {
		ImageView imageView = getWrappedView();
		if (imageView != null) {
			imageView.setScaleType(scaleType);
		}
	}

	@Override
	public String toString() {
		return "ImageLoadingOptions[" + photoKey + "]";
	}
}
