package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 媒体库缩略图地址，按原图的媒体库 id 记下；选图页加载照片前先清空再从 Thumbnails 表重建。
 */
public class ThumbnailCache {

	private static final Map<Integer, String> THUMBNAILS = new HashMap<Integer, String>();

	public static synchronized void clear() {
		THUMBNAILS.clear();
	}

	public static synchronized void put(int imageId, String thumbnailUrl) {
		THUMBNAILS.put(imageId, thumbnailUrl);
	}

	/**
	 * 有缩略图时返回缩略图地址，否则返回原图地址 imageUrl。
	 */
	public static synchronized String buildThumbnailUrl(int imageId, String imageUrl) {
		String thumbnail = THUMBNAILS.get(imageId);
		return thumbnail != null ? thumbnail : imageUrl;
	}
}
