package unnamed;

import org.java_websocket.drafts.Draft_6455;

/**
 * RFC 6455 的 Draft。
 */
public class WebSocketDraftImpl extends Draft {

	public WebSocketDraftImpl() {
		super(new Draft_6455());
	}
}
