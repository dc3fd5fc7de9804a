// Stands in for Umeng social's share builder (com.umeng.socialize.ShareAction). A share goes to a
// platform only through that platform's app; the stand-in checks whether the app is installed,
// records the share in UMShareAPI and reports the outcome to the callback on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import unnamed.SHARE_MEDIA;
import unnamed.ShareMedia;
import unnamed.chb;
import unnamed.ciu;

/**
 * Builds one share (platform, title, text, link, picture) and sends it with share().
 */
public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA platform;
	private String title;
	private String text;
	private String targetUrl;
	private ciu media;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setPlatform(chb platform) {
		this.platform = platform == null ? null : SHARE_MEDIA.valueOf(platform.name());
		return this;
	}

	public ShareAction setPlatform(ShareMedia platform) {
		this.platform = platform == null ? null : SHARE_MEDIA.valueOf(platform.name());
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(ciu media) {
		this.media = media;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * Hands the share to the platform's app when it is installed (onResult), otherwise fails
	 * with the reason (onError). Without a platform nothing is sent.
	 */
	public void share() {
		if (platform == null) {
			return;
		}
		final SHARE_MEDIA target = platform;
		final String appPackage = appPackage(target);
		final boolean installed = isInstalled(appPackage);
		UMShareAPI.get(activity).record(new UMShareAPI.Share(target, title, text, targetUrl,
				media == null ? null : media.toString(), installed));
		final UMShareListener listener = callback;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (installed) {
					listener.onResult(target);
				} else {
					listener.onError(target, new Throwable("没有安装" + appName(target) + "客户端"));
				}
			}
		});
	}

	private boolean isInstalled(String appPackage) {
		try {
			activity.getPackageManager().getPackageInfo(appPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static String appPackage(SHARE_MEDIA platform) {
		switch (platform) {
		case WEIXIN:
		case WEIXIN_CIRCLE:
			return "com.tencent.mm";
		case QQ:
		case QZONE:
			return "com.tencent.mobileqq";
		default:
			return "com.sina.weibo";
		}
	}

	private static String appName(SHARE_MEDIA platform) {
		switch (platform) {
		case WEIXIN:
		case WEIXIN_CIRCLE:
			return "微信";
		case QQ:
		case QZONE:
			return "QQ";
		default:
			return "新浪微博";
		}
	}
}
