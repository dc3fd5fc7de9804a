package unnamed;

/**
 * Java-WebSocket 的 Draft（协议版本），包着 org.java_websocket.drafts.Draft。
 */
public class Draft {
	final org.java_websocket.drafts.Draft draft;

	protected Draft(org.java_websocket.drafts.Draft draft) {
		this.draft = draft;
	}
}
