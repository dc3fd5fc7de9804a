package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/** Decodes a local image at the requested size on a background thread and hands it to Listener on the main thread (images for a new post). */
public class BitmapLoadCallback {

	/** Called on the main thread. */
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

	/** Loads the image at path, up to attempts tries in all (the file may still be written); no callback if all fail. */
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
