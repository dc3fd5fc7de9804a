// Stands in for Chris Banes' Android-PullToRefresh 2.1.1 (PullToRefreshBase), which the shrunk build
// relocated here as btm; the served apklib has no classes and none of these names.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container: a vertical LinearLayout holding a header label, the refreshable view
 * (in a FrameLayout that also takes an empty view) and a footer label. Pulling down at the top of
 * the view (or {@link #pullDownToRefresh()}) refreshes from the start, pulling up at its end (or
 * {@link #pullUpToRefresh()}) loads from the end; the listener is told, and the refresh lasts until
 * {@link #onRefreshComplete()}.
 * <p>
 * Names: {@code b} = Mode, {@code e} = OnRefreshListener (a = onRefresh), {@code f} =
 * OnRefreshListener2 (a = onPullDownToRefresh, b = onPullUpToRefresh). PullToRefreshBase and
 * RefreshViewBase extend this class and add the real and other relocated names.
 */
public abstract class btm<T extends View> extends LinearLayout {

	/** Mode: which edges may be pulled (PullToRefreshBase.Mode) */
	public enum b {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** One-way listener (OnRefreshListener): a = onRefresh, for either edge */
	public interface e<V extends View> {
		void a(btm<V> refreshView);
	}

	/** Two-way listener (OnRefreshListener2): a = onPullDownToRefresh, b = onPullUpToRefresh */
	public interface f<V extends View> {
		void a(btm<V> refreshView);

		void b(btm<V> refreshView);
	}

	/** A pull moves the label by half the finger's travel, as in the library. */
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final FrameLayout refreshableViewWrapper;
	private final TextView headerLabel;
	private final TextView footerLabel;
	private final int refreshThreshold;
	private final int touchSlop;

	private b mode = b.PULL_FROM_START;
	private e<T> onRefreshListener;
	private f<T> onRefreshListener2;
	private boolean refreshing;
	private boolean refreshingFromEnd;

	private CharSequence pullLabel = "下拉刷新";
	private CharSequence releaseLabel = "松开刷新";
	private CharSequence refreshingLabel = "正在刷新...";
	private CharSequence pullUpLabel = "上拉加载更多";
	private CharSequence releaseUpLabel = "松开加载更多";
	private CharSequence loadingLabel = "正在加载...";

	private boolean beingDragged;
	private boolean pullingFromEnd;
	private float initialY;
	private float lastY;

	public btm(Context context) {
		this(context, null);
	}

	public btm(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				context.getResources().getDisplayMetrics());

		headerLabel = createLabel(context);
		refreshableView = createRefreshableView(context, attrs);
		// the layout's visibility is the container's
		refreshableView.setVisibility(View.VISIBLE);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		footerLabel = createLabel(context);

		super.addView(headerLabel, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, refreshThreshold));
		super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(footerLabel, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, refreshThreshold));
	}

	private static TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setVisibility(View.GONE);
		return label;
	}

	/** Makes the view that is pulled (ListView, WebView, ...); attrs are the layout's. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its first line, so a pull down starts a refresh. */
	protected abstract boolean isReadyForPullStart();

	/** True when the view shows its last line, so a pull up loads more. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** The FrameLayout around the refreshable view (holds the empty view). */
	protected FrameLayout getRefreshableViewWrapper() {
		return refreshableViewWrapper;
	}

	public void setMode(b mode) {
		this.mode = mode == null ? b.PULL_FROM_START : mode;
	}

	public void setOnRefreshListener(e<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(f<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the current refresh: the labels go away and the view can be pulled again. */
	public void onRefreshComplete() {
		refreshing = false;
		beingDragged = false;
		headerLabel.setVisibility(View.GONE);
		footerLabel.setVisibility(View.GONE);
	}

	/** Starts a refresh from the start as if pulled down, and tells the listener. */
	public void setRefreshing() {
		if (!refreshing) {
			startRefresh(false);
		}
	}

	/**
	 * A finished pull down: refreshes from the start when the mode allows it and no refresh runs.
	 * Returns whether a refresh started.
	 */
	public boolean pullDownToRefresh() {
		if (refreshing || !mode.permitsPullFromStart()) {
			return false;
		}
		startRefresh(false);
		return true;
	}

	/**
	 * A finished pull up: loads from the end when the mode allows it and no refresh runs. Returns
	 * whether a refresh started.
	 */
	public boolean pullUpToRefresh() {
		if (refreshing || !mode.permitsPullFromEnd()) {
			return false;
		}
		startRefresh(true);
		return true;
	}

	private void startRefresh(boolean fromEnd) {
		refreshing = true;
		refreshingFromEnd = fromEnd;
		showLabel(fromEnd, fromEnd ? loadingLabel : refreshingLabel);
		if (onRefreshListener != null) {
			onRefreshListener.a(this);
		} else if (onRefreshListener2 != null) {
			if (fromEnd) {
				onRefreshListener2.b(this);
			} else {
				onRefreshListener2.a(this);
			}
		}
	}

	private void showLabel(boolean fromEnd, CharSequence text) {
		TextView shown = fromEnd ? footerLabel : headerLabel;
		TextView hidden = fromEnd ? headerLabel : footerLabel;
		shown.setText(text);
		shown.setVisibility(View.VISIBLE);
		hidden.setVisibility(View.GONE);
	}

	/** Label shown while pulling, before the pull is far enough (both edges). */
	public void setPullLabel(CharSequence label) {
		pullLabel = label;
		pullUpLabel = label;
	}

	/** Label shown once a pull is far enough to refresh on release (both edges). */
	public void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
		releaseUpLabel = label;
	}

	/** Label shown while refreshing (both edges). */
	public void setRefreshingLabel(CharSequence label) {
		refreshingLabel = label;
		loadingLabel = label;
		if (refreshing) {
			(refreshingFromEnd ? footerLabel : headerLabel).setText(label);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == b.DISABLED || mode == b.MANUAL_REFRESH_ONLY || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	/** Starts a drag once the finger moved past the slop toward an edge that may be pulled. */
	private void checkStartDrag(MotionEvent event) {
		if (beingDragged) {
			return;
		}
		float dy = event.getY() - lastY;
		if (Math.abs(dy) > touchSlop) {
			if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
				beingDragged = true;
				pullingFromEnd = false;
			} else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
				beingDragged = true;
				pullingFromEnd = true;
			}
			lastY = event.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == b.DISABLED || mode == b.MANUAL_REFRESH_ONLY || refreshing) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			initialY = lastY = event.getY();
			beingDragged = false;
			return isReadyForPullStart() || isReadyForPullEnd();
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			checkStartDrag(event);
		}
		if (!beingDragged) {
			return true;
		}
		float distance = (pullingFromEnd ? initialY - event.getY() : event.getY() - initialY) / FRICTION;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			lastY = event.getY();
			if (pullingFromEnd) {
				showLabel(true, distance >= refreshThreshold ? releaseUpLabel : pullUpLabel);
			} else {
				showLabel(false, distance >= refreshThreshold ? releaseLabel : pullLabel);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			if (event.getActionMasked() == MotionEvent.ACTION_UP && distance >= refreshThreshold) {
				startRefresh(pullingFromEnd);
			} else {
				onRefreshComplete();
			}
			return true;
		}
		return true;
	}
}
