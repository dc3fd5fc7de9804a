package unnamed;

/**
 * ActionType 的别名，调用方把它们混着用，线上都是同一个整数 action。
 */
public final class QueryAction {
	public static final ActionType ONE = ActionType.ONE;
	public static final ActionType TWO = ActionType.TWO;
	public static final ActionType THREE = ActionType.THREE;

	private QueryAction() {
	}
}
