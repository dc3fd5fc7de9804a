package unnamed;

import android.text.TextUtils;

/**
 * 本地照片的显示地址：有 uri 用 uri，否则用 "file://" + 路径；两者都没有时为 null。
 */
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
