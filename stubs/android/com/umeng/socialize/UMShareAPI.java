// Stands in for Umeng social's entry point (com.umeng.socialize.UMShareAPI). Umeng's service and
// the platforms' SDKs can't be had here: shares are kept in a small local list instead.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import unnamed.SHARE_MEDIA;

/**
 * Keeps the shares this process has made, newest last, at most MAX_SHARES of them.
 */
public class UMShareAPI {
	private static final int MAX_SHARES = 20;
	private static UMShareAPI instance;

	private final List<Share> shares = new ArrayList<Share>();

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/**
	 * Results of the platforms' own share screens come back here. No platform screen is opened
	 * by this stand-in, so there is nothing to hand on.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	synchronized void record(Share share) {
		shares.add(share);
		if (shares.size() > MAX_SHARES) {
			shares.remove(0);
		}
	}

	/** One share: what was sent where, and whether the platform took it. */
	public static class Share {
		public final SHARE_MEDIA platform;
		public final String title;
		public final String text;
		public final String targetUrl;
		public final String image;
		public final boolean delivered;

		Share(SHARE_MEDIA platform, String title, String text, String targetUrl, String image,
				boolean delivered) {
			this.platform = platform;
			this.title = title;
			this.text = text;
			this.targetUrl = targetUrl;
			this.image = image;
			this.delivered = delivered;
		}
	}
}
