// Stands in for Umeng social's share callback (com.umeng.socialize.UMShareListener).
package com.umeng.socialize;

import unnamed.SHARE_MEDIA;
import unnamed.ShareMedia;
import unnamed.chb;

/**
 * Outcome of a share. The app's listeners take the platform under one of its three names
 * (SHARE_MEDIA, chb, ShareMedia); ShareAction reports with SHARE_MEDIA and the defaults pass the
 * call on to the other names, so whichever one a listener overrides is reached.
 */
public interface UMShareListener {

	default void onResult(SHARE_MEDIA platform) {
		onResult(chb.valueOf(platform.name()));
	}

	default void onResult(chb platform) {
		onResult(ShareMedia.valueOf(platform.name()));
	}

	default void onResult(ShareMedia platform) {
	}

	default void onError(SHARE_MEDIA platform, Throwable t) {
		onError(chb.valueOf(platform.name()), t);
	}

	default void onError(chb platform, Throwable t) {
		onError(ShareMedia.valueOf(platform.name()), t);
	}

	default void onError(ShareMedia platform, Throwable t) {
	}

	default void onCancel(SHARE_MEDIA platform) {
		onCancel(chb.valueOf(platform.name()));
	}

	default void onCancel(chb platform) {
		onCancel(ShareMedia.valueOf(platform.name()));
	}

	default void onCancel(ShareMedia platform) {
	}
}
