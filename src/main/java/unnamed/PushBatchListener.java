/*
 * Callback receiving a user's filtered batch of push items; returning true leads to dispatch.
 */
package unnamed;

import java.util.ArrayList;

public interface PushBatchListener {
	boolean onPushList(long userId,ArrayList pushList);
}
