// Stands in for Umeng social's platform enum (com.umeng.socialize.bean.SHARE_MEDIA) under its
// obfuscated name chb; SHARE_MEDIA holds the same values and the names shown.
package unnamed;

/**
 * Share platforms. toString gives the name shown to the user, which the share listeners put in
 * their toasts.
 */
public enum chb {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

	@Override
	public String toString() {
		return SHARE_MEDIA.valueOf(name()).toString();
	}
}
