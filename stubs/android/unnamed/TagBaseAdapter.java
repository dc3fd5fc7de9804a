// Stands in for hongyang's tag adapter (com.zhy.view.flowlayout.TagAdapter), relocated into unnamed
// under the name TagBaseAdapter, with access to its item list and an inflater.
package unnamed;

import android.view.LayoutInflater;

import java.util.List;

/**
 * A TagAdapter whose subclasses edit the item list directly (getItems) and inflate their views
 * with the layout's inflater. refresh() is notifyDataChanged().
 */
public abstract class TagBaseAdapter<T> extends TagAdapter<T> {
	private final List<T> items;

	public TagBaseAdapter(List<T> items) {
		super(items);
		this.items = items;
	}

	public List<T> getItems() {
		return items;
	}

	/** The inflater of the tag layout showing this adapter; only valid once it is shown. */
	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(layout.getContext());
	}

	public void refresh() {
		notifyDataChanged();
	}
}
