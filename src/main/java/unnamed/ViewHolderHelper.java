package unnamed;

import android.util.SparseArray;
import android.view.View;

/** Caches an item's child views by id; BaseListAdapter makes one per item, kept as its view's tag. */
public class ViewHolderHelper {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;
	private int position;

	public ViewHolderHelper(View convertView) {
		this.convertView = convertView;
		convertView.setTag(this);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (V) view;
	}

	public <V extends View> V findView(int viewId) {
		return getView(viewId);
	}

	public View getConvertView() {
		return convertView;
	}

	/** Position of the last bound item */
	public int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}
}
