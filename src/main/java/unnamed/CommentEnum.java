package unnamed;

/**
 * 评论相关请求的 action 常量（与 ActionType 同值）：PraiseUserList 1 = 点赞的人、2 = 分享的人；DeleteAction 2 = 删除评论。
 */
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
