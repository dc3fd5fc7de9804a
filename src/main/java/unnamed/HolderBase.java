package unnamed;

import android.view.View;

/**
 * 列表行的 ViewHolder：从行的根视图取出各个子视图。
 */
public abstract class HolderBase {

	public abstract void initViews(View root);
}
