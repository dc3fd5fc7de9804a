// Stands in for Umeng social's share image (com.umeng.socialize.media.UMImage) under its
// obfuscated name ciu. ShareImage is the same class under the name the app gave it.
package unnamed;

import android.content.Context;

/**
 * The picture attached to a share: a web address or an app resource.
 */
public class ciu {
	private final String imageUrl;
	private final int resId;

	public ciu(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
		this.resId = 0;
	}

	public ciu(Context context, int resId) {
		this.imageUrl = null;
		this.resId = resId;
	}

	/** The address, or "res:<id>" for a resource picture. */
	@Override
	public String toString() {
		return imageUrl != null ? imageUrl : "res:" + resId;
	}
}
