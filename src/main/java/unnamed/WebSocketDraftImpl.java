/*
 * Builds the parent Draft around a new Draft_6455 (RFC 6455 WebSocket) instance.
 */
package unnamed;

import org.java_websocket.drafts.Draft_6455;

public class WebSocketDraftImpl extends Draft {

	public WebSocketDraftImpl() {
		super(new Draft_6455());
	}
}
