// Stands in for baoyz SwipeMenuListView 1.x (SwipeMenu), which the shrunk build relocated here; the
// library is not served.
package unnamed;

import android.content.Context;

/**
 * The menu of one list row, by its library names.
 */
public class SwipeMenu extends blm {

	public SwipeMenu(Context context) {
		super(context);
	}

	public void addMenuItem(DialogConfig item) {
		a(item);
	}

}
