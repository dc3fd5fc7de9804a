package unnamed;

/** Aliases of ActionType; callers mix them, both send the same integer action. */
public final class QueryAction {
	public static final ActionType ONE = ActionType.ONE;
	public static final ActionType TWO = ActionType.TWO;
	public static final ActionType THREE = ActionType.THREE;

	private QueryAction() {
	}
}
