/*
 * Handles a single push item, routed by its type string, for a user.
 */
package unnamed;

public interface PushTypeHandler {
	boolean handleTypedPush(Item2 item2,Long userId);
}
