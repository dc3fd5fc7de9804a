// Stands in for baoyz SwipeMenuListView 1.x (SwipeMenu), relocated by the shrunk build as blm; the
// library is not served.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one list row: its items, in order, and the row's adapter view type.
 * {@code a(item)} = addMenuItem, {@code c()} = getViewType.
 */
public class blm {
	private final Context context;
	private final List<DialogConfig> items = new ArrayList<DialogConfig>();
	private int viewType;

	public blm(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** addMenuItem */
	public void a(DialogConfig item) {
		items.add(item);
	}

	public List<DialogConfig> getMenuItems() {
		return items;
	}

	/** getViewType: the adapter view type of the row this menu belongs to */
	public int c() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
