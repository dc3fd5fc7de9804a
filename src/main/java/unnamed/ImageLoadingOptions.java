package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 相册缩略图的显示目标：包住一个 ImageView，并记下它所显示的图片(媒体库 id 或文件路径)。
 */
public class ImageLoadingOptions extends ImageViewAware {
	/** 所显示图片的标识：媒体库 id 或文件路径 */
	private final String photoKey;

	public ImageLoadingOptions(ImageView imageView, long photoId) {
		super(imageView);
		this.photoKey = String.valueOf(photoId);
	}

	public ImageLoadingOptions(ImageView imageView, String photoPath) {
		super(imageView);
		this.photoKey = photoPath;
	}

	/**
	 * 设置所包 ImageView 的缩放方式；视图已被回收时不做任何事。
	 */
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
