/*
 * Entry point for handling one incoming push message, returning a handled flag.
 */
package unnamed;

public interface PushReceiver {
	boolean handlePush(PushMessage push);
}
