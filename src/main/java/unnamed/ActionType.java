package unnamed;

/** Request action, written to JSON as its integer code (JsonUtil uses getCode/fromCode); NIGHT (9) keeps the original misspelling. */
public enum ActionType {
	ZERO(0), ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), SIX(6), SEVEN(7), EIGHT(8), NIGHT(9);

	private final int code;

	ActionType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** Unknown codes give null, so no action is written into the request. */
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
}
