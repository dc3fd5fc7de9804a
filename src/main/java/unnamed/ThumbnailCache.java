package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Thumbnail URLs by media id; the picker rebuilds it from Thumbnails before loading photos. */
public class ThumbnailCache {

	private static final Map<Integer, String> THUMBNAILS = new HashMap<Integer, String>();

	public static synchronized void clear() {
		THUMBNAILS.clear();
	}

	public static synchronized void put(int imageId, String thumbnailUrl) {
		THUMBNAILS.put(imageId, thumbnailUrl);
	}

	public static synchronized String buildThumbnailUrl(int imageId, String imageUrl) {
		String thumbnail = THUMBNAILS.get(imageId);
		return thumbnail != null ? thumbnail : imageUrl;
	}
}
