package unnamed;

import android.view.View;

/**
 * 列表项的 View 缓存（ViewHolderHelper 的另一个名字，BaseListAdapter 建的就是它）。
 */
public class ViewHolder extends ViewHolderHelper {

	public ViewHolder(View convertView) {
		super(convertView);
	}
}
