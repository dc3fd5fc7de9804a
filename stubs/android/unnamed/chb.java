// Stands in for Umeng social's platform enum (com.umeng.socialize.bean.SHARE_MEDIA) under its
// obfuscated name chb; SHARE_MEDIA holds the same values.
package unnamed;

/**
 * Share platforms. toString gives the name shown to the user, which the share listeners put in
 * their toasts.
 */
public enum chb {
	WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), SINA("新浪微博");

	private final String showWord;

	chb(String showWord) {
		this.showWord = showWord;
	}

	@Override
	public String toString() {
		return showWord;
	}
}
