package unnamed;

/**
 * 请求的 action。JSON 里写成整数 code（JsonUtil 通过 getCode/fromCode 转换）。
 * NIGHT 即 9，沿用原代码的拼写。
 */
public enum ActionType {
	ZERO(0), ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), SIX(6), SEVEN(7), EIGHT(8), NIGHT(9);

	private final int code;

	ActionType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * 未知的 code 返回 null，这样 action 不会写进请求。
	 */
	public static ActionType fromCode(int code) {
		for (ActionType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}

	public static ActionType fromValue(int value) {
		return fromCode(value);
	}

	public static ActionType a(int code) {
		return fromCode(code);
	}
}
