// Stands in for hongyang's tag adapter (com.zhy.view.flowlayout.TagAdapter), relocated into unnamed.
package unnamed;

import android.view.View;

import java.util.HashSet;
import java.util.List;

/**
 * Supplies a tag layout's views, one per item. Call notifyDataChanged after changing the items.
 */
public abstract class TagAdapter<T> {
	private final List<T> datas;
	private final HashSet<Integer> preChecked = new HashSet<Integer>();
	TagItem layout;

	public TagAdapter(List<T> datas) {
		this.datas = datas;
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public T getItem(int position) {
		return datas.get(position);
	}

	/** The view for one item, made for parent (the tag layout). */
	public abstract View getView(TagItem parent, int position, T t);

	/** Positions shown as selected when the layout is filled. */
	public HashSet<Integer> getPreCheckedList() {
		return preChecked;
	}

	/** setSelectedList: these positions become the selected ones, and the layout is rebuilt. */
	public void setSelectedList(int... positions) {
		preChecked.clear();
		for (int position : positions) {
			preChecked.add(position);
		}
		notifyDataChanged();
	}

	/** Rebuilds the tag layout's views. */
	public void notifyDataChanged() {
		if (layout != null) {
			layout.onAdapterChanged();
		}
	}

	/** Called by the tag layout that shows this adapter. */
	public void attachTo(TagItem layout) {
		this.layout = layout;
	}
}
