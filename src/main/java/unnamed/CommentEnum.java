package unnamed;

/** Comment request actions (same values as ActionType): PraiseUserList 1 = likers, 2 = sharers; DeleteAction 2 = delete comment. */
public final class CommentEnum {

	private CommentEnum() {
	}

	public static final class ActionType {

		public static final unnamed.ActionType ONE = unnamed.ActionType.ONE;
		public static final unnamed.ActionType TWO = unnamed.ActionType.TWO;

		private ActionType() {
		}
	}
}
