// Stands in for Umeng social's share image (com.umeng.socialize.media.UMImage) under the name
// ShareImage; see ciu.
package unnamed;

import android.content.Context;

/**
 * The picture attached to a share: a web address or an app resource.
 */
public class ShareImage extends ciu {

	public ShareImage(Context context, String imageUrl) {
		super(context, imageUrl);
	}

	public ShareImage(Context context, int resId) {
		super(context, resId);
	}
}
