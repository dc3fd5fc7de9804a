// Stands in for baoyz SwipeMenuListView 1.x (SwipeMenuCreator); the library is not served.
package com.baoyz.swipemenulistview;

import unnamed.DialogInitializer;

/**
 * Fills each row's swipe menu.
 */
public interface SwipeMenuCreator extends DialogInitializer {

	void create(SwipeMenu menu);

	@Override
	default void create(unnamed.SwipeMenu menu) {
		create((SwipeMenu) menu);
	}
}
