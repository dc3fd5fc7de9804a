package unnamed;

import java.io.File;

import com.gartenix.shakecard.common.MApplication;

/** Local chat image paths: files go to the app's chat/ dir by remote file name; no separate thumbnails. */
public class UrlUtils {

	/** Local path of a remote image. */
	public static String getImagePath(String remoteUrl) {
		String name = remoteUrl == null ? "" : remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1);
		return new File(new File(MApplication.getInstance().getFilesDir(), "chat"), name).getAbsolutePath();
	}

	/** Thumbnail for a local or remote path: the local original. */
	public static String getThumbnailPath(String path) {
		if (path == null || new File(path).exists()) {
			return path;
		}
		return getImagePath(path);
	}
}
