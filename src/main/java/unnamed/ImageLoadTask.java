/*
 * Decodes a chat image off the UI thread, falling back to the local full-size file when the
 * thumbnail file is missing, and downsamples it by its longest side. On the UI thread it shows the
 * bitmap and caches it under the thumbnail path. A tap then opens ShowBigImage with the local file
 * URI or, if that file is gone, the remote path.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.gartenix.shakecard.ui.ShowBigImage;

import java.io.File;

/** Async chat thumbnail loading; params: thumbnail path, local image path, remote dir, chat type, ImageView, Activity, message. Caches in BitmapCache; a tap opens ShowBigImage. */
public class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
	private String thumbnailPath;
	private String localFullSizePath;
	private String remotePath;
	private ImageView imageView;
	private Activity activity;

	@Override
	protected Bitmap doInBackground(Object... args) {
		// These fields are set on the worker thread and read later in onPostExecute, which
		// AsyncTask runs after doInBackground returns.
		thumbnailPath = (String) args[0];
		localFullSizePath = (String) args[1];
		remotePath = (String) args[2];
		imageView = (ImageView) args[4];
		activity = (Activity) args[5];
		String path = thumbnailPath != null && new File(thumbnailPath).exists() ? thumbnailPath : localFullSizePath;
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The sample size is the longest side divided by 160, at least 1, so 1280x960 gives 8.
		// BitmapFactory may round it down to a power of two.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 160);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		imageView.setImageBitmap(bitmap);
		// The key is the thumbnail path even when the full-size file was the one decoded.
		BitmapCache.getInstance().put(thumbnailPath, bitmap);
		imageView.setClickable(true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ShowBigImage.class);
				// Existence is checked at tap time, so a file deleted after loading falls back to
				// the remote path.
				if (localFullSizePath != null && new File(localFullSizePath).exists()) {
					intent.putExtra("uri", Uri.fromFile(new File(localFullSizePath)));
				} else {
					intent.putExtra("remotepath", remotePath);
				}
				activity.startActivity(intent);
			}
		});
	}
}
