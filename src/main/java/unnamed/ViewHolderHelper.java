package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的 View 缓存：按 id 找过的子 View 记下来，下次直接取。BaseListAdapter 为每个列表项建一个，
 * 挂在列表项 View 的 tag 上。
 */
public class ViewHolderHelper {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;
	private int position;

	public ViewHolderHelper(View convertView) {
		this.convertView = convertView;
		convertView.setTag(this);
	}

	/** 列表项 id 为 viewId 的子 View（找不到时为 null） */
	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (V) view;
	}

	/** 同 getView */
	public <V extends View> V findView(int viewId) {
		return getView(viewId);
	}

	public View getConvertView() {
		return convertView;
	}

	/** 最近一次绑定的数据位置 */
	public int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}
}
