package unnamed;

/**
 * 登录/注册页的模式。在页面间用 Bundle 的 "loginMode" 以整数 code 传递（codeOf/fromCode）。
 * MODIF_PASSWOR 沿用原代码的拼写。
 */
public enum LoginMode {
	NULL(0), REGISTER(1), FIND_PASSWORD(2), REBIND(3), UNBIND_DEVICE(4), MODIF_PASSWOR(5), PASSWORD(6), SMSCODE(7);

	private final int code;

	LoginMode(int code) {
		this.code = code;
	}

	public static int codeOf(LoginMode mode) {
		return mode == null ? NULL.code : mode.code;
	}

	/**
	 * 未知的 code 返回 NULL。
	 */
	public static LoginMode fromCode(int code) {
		for (LoginMode mode : values()) {
			if (mode.code == code) {
				return mode;
			}
		}
		return NULL;
	}
}
