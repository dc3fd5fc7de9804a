package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/** Maps hard-coded backend image URLs to the configured host via HttpConstants.resolve. */
public class ResolvingImageDownloader extends BaseImageDownloader {

	public ResolvingImageDownloader(Context context) {
		super(context);
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		return super.getStream(HttpConstants.resolve(imageUri), extra);
	}
}
