/*
 * Holds a Java-WebSocket library draft object in a package-visible field.
 */
package unnamed;

public class Draft {
	final org.java_websocket.drafts.Draft draft;

	protected Draft(org.java_websocket.drafts.Draft draft) {
		this.draft = draft;
	}
}
