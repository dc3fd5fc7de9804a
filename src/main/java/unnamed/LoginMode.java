package unnamed;

/** Login/register screen mode, passed between screens as its integer code under Bundle key "loginMode" (codeOf/fromCode); MODIF_PASSWOR keeps the original misspelling. */
public enum LoginMode {
	NULL(0), REGISTER(1), FIND_PASSWORD(2), REBIND(3), UNBIND_DEVICE(4), MODIF_PASSWOR(5), PASSWORD(6), SMSCODE(7);

	private final int code;

	LoginMode(int code) {
		this.code = code;
	}

	public static int codeOf(LoginMode mode) {
		return mode == null ? NULL.code : mode.code;
	}

	/** Unknown codes give NULL. */
	public static LoginMode fromCode(int code) {
		for (LoginMode mode : values()) {
			if (mode.code == code) {
				return mode;
			}
		}
		return NULL;
	}
}
