package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * 在后台线程把本地图片按要求的宽高缩小读入内存，读好后在主线程交给 Listener（发表动态时逐张准备上传的图片）。
 */
public class BitmapLoadCallback {

	/**
	 * 图片读好后在主线程回调
	 */
	public interface Listener {
		void onBitmapLoaded(Bitmap bitmap);
	}

	private static final long RETRY_DELAY_MILLIS = 300;

	private final int reqWidth;
	private final int reqHeight;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public BitmapLoadCallback(int reqWidth, int reqHeight) {
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
	}

	/**
	 * 读入 path 指向的图片，读不出（文件还没写完等）时最多共试 attempts 次；都失败时不回调
	 */
	public void upload(final int attempts, final String path, final Listener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				for (int i = 0; i < Math.max(1, attempts) && bitmap == null; i++) {
					if (i > 0) {
						try {
							Thread.sleep(RETRY_DELAY_MILLIS);
						} catch (InterruptedException e) {
							return;
						}
					}
					bitmap = decode(path);
				}
				if (bitmap == null) {
					LogUtil.log("BitmapLoadCallback", "cannot decode " + path);
					return;
				}
				final Bitmap loaded = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onBitmapLoaded(loaded);
					}
				});
			}
		}).start();
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
