// Stands in for baoyz SwipeMenuListView 1.x (SwipeMenuItem); the library is not served.
package com.baoyz.swipemenulistview;

import android.content.Context;

import unnamed.DialogConfig;

/**
 * One button of a row's swipe menu.
 */
public class SwipeMenuItem extends DialogConfig {

	public SwipeMenuItem(Context context) {
		super(context);
	}
}
