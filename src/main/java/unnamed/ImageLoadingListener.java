/*
 * Universal Image Loader listener for one pager page. It shows the spinner when loading starts and
 * hides it on failure or success. On failure it toasts a message chosen by the failure type; on
 * success it stores the bitmap in the activity's cache, keyed by page position.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gartenix.app.ui.ImagePagerActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Image viewer load listener: spinner while loading, reason on failure; on success hides the spinner and keeps the image by page for saving. */
public class ImageLoadingListener extends SimpleImageLoadingListener {
	private final ImagePagerActivity.ImagePagerAdapter adapter;
	private final ProgressBar spinner;
	private final int position;

	public ImageLoadingListener(ImagePagerActivity.ImagePagerAdapter adapter, ProgressBar spinner, int position) {
		this.adapter = adapter;
		this.spinner = spinner;
		this.position = position;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		spinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message;
		// IO, decoding, network-denied and out-of-memory failures each get their own message; any
		// other type falls through to the generic one.
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "图片读取失败";
			break;
		case DECODING_ERROR:
			message = "图片无法解析";
			break;
		case NETWORK_DENIED:
			message = "网络不可用，无法下载图片";
			break;
		case OUT_OF_MEMORY:
			message = "内存不足，无法显示图片";
			break;
		default:
			message = "图片加载失败";
			break;
		}
		// The toast uses the adapter's outer activity as its context, since the listener holds no
		// context of its own.
		Toast.makeText(adapter.outerActivity(), message, Toast.LENGTH_SHORT).show();
		spinner.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		spinner.setVisibility(View.GONE);
		// The boxed page position is the cache key, fixed when the listener is built for that
		// page.
		ImagePagerActivity.getBitmapCache(adapter.outerActivity()).put(Integer.valueOf(position), loadedImage);
	}
}
