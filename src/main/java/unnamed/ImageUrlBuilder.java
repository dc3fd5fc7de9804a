package unnamed;

import android.text.TextUtils;

/** Display URL of a local photo: its uri, else "file://" + path; null if neither. */
public class ImageUrlBuilder {

	public static String build(String uri, String path) {
		if (!TextUtils.isEmpty(uri)) {
			return uri;
		}
		if (!TextUtils.isEmpty(path)) {
			return "file://" + path;
		}
		return null;
	}
}
