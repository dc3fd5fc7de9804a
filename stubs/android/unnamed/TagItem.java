// Stands in for hongyang's flow layout (com.zhy.view.flowlayout.FlowLayout) under the name the tag
// adapters give it; see cwo.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout a tag adapter's views are made for. A layout that shows an adapter rebuilds its
 * views in onAdapterChanged.
 */
public class TagItem extends cwo {

	public TagItem(Context context) {
		super(context);
	}

	public TagItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The adapter's items changed. */
	protected void onAdapterChanged() {
	}
}
