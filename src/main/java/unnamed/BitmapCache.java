/*
 * A single shared LruCache whose 4 MiB limit is counted in bitmap bytes, so least recently used
 * entries are evicted once the total exceeds 4,194,304 bytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/** In-memory cache of chat thumbnails, keyed by path. */
public class BitmapCache {
	private static final BitmapCache instance = new BitmapCache();
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static BitmapCache getInstance() {
		return instance;
	}

	public Bitmap get(String path) {
		// Null keys are filtered out here and in put, because LruCache rejects null keys and
		// values.
		return path == null ? null : cache.get(path);
	}

	public void put(String path, Bitmap bitmap) {
		if (path != null && bitmap != null) {
			cache.put(path, bitmap);
		}
	}
}
