// Stands in for Android-PullToRefresh 2.1.1 (PullToRefreshBase), under the second name the shrunk
// build gave it; the work is done by btm.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh container by the names RefreshMode (= Mode) and RefreshListener (=
 * OnRefreshListener2).
 */
public abstract class RefreshViewBase<T extends View> extends btm<T> {

	/** Mode: which edges may be pulled */
	public enum RefreshMode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
	}

	/** Two-way listener: a = pulled down at the start, b = pulled up at the end */
	public interface RefreshListener<V extends View> extends btm.f<V> {
	}

	public RefreshViewBase(Context context) {
		super(context);
	}

	public RefreshViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(RefreshMode mode) {
		setMode(mode == null ? null : btm.b.valueOf(mode.name()));
	}
}
