// Stands in for Android-PullToRefresh 2.1.1 (com.handmark.pulltorefresh.library.PullToRefreshBase),
// which the shrunk build relocated here; the work is done by btm.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh container by its library names: Mode, OnRefreshListener2, isRefreshing,
 * onRefreshComplete, setRefreshing, getRefreshableView. {@code f} (OnRefreshListener2 by its
 * shrunk name) is inherited from btm.
 */
public abstract class PullToRefreshBase<T extends View> extends RefreshViewBase<T> {

	/** Which edges may be pulled */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
	}

	/**
	 * Two-way listener. Implementers override either onPullDownToRefresh/onPullUpToRefresh or their
	 * shrunk names a/b taking a PullToRefreshBase; the view calls btm.f's a/b, which lead here.
	 */
	public interface OnRefreshListener2<V extends View> extends RefreshViewBase.RefreshListener<V> {

		@Override
		default void a(btm<V> refreshView) {
			onPullDownToRefresh((PullToRefreshBase<V>) refreshView);
		}

		@Override
		default void b(btm<V> refreshView) {
			onPullUpToRefresh((PullToRefreshBase<V>) refreshView);
		}

		/** Pulled down at the start: reload the first page. */
		default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
			a(refreshView);
		}

		/** Pulled up at the end: load the next page. */
		default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
			b(refreshView);
		}

		/** onPullDownToRefresh */
		default void a(PullToRefreshBase<V> refreshView) {
		}

		/** onPullUpToRefresh */
		default void b(PullToRefreshBase<V> refreshView) {
		}
	}

	public PullToRefreshBase(Context context) {
		super(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(Mode mode) {
		setMode(mode == null ? null : btm.b.valueOf(mode.name()));
	}
}
