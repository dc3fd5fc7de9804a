// Stands in for baoyz SwipeMenuListView 1.x (SwipeMenu); the library is not served.
package com.baoyz.swipemenulistview;

import android.content.Context;

/**
 * The menu of one list row. The list makes one per row and hands it to the creator and to the
 * item click listener, under any of its names (blm, unnamed.SwipeMenu, this class).
 */
public class SwipeMenu extends unnamed.SwipeMenu {

	public SwipeMenu(Context context) {
		super(context);
	}
}
