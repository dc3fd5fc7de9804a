// Stands in for android-wheel's WheelView (kankan.wheel.widget.WheelView), which no registry
// serves; obfuscated member names as the code calls them: a(cyc) = addChangingListener,
// a(int, int, int) = setShadowColor.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.cyc;
import unnamed.cyn;

/**
 * A vertical picker: shows visibleItems rows of text around the current item, which sits in the
 * middle. Dragging up or down moves the current item one row per row height; every change is
 * reported to the changing listeners.
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private final List<cyc> changingListeners = new ArrayList<cyc>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private cyn viewAdapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int[] shadowColors = { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
	private float touchStartY;
	private int touchStartItem;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			if (viewAdapter != null && currentItem >= viewAdapter.a()) {
				currentItem = Math.max(0, viewAdapter.a() - 1);
			}
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
	}

	/** addChangingListener */
	public void a(cyc listener) {
		changingListeners.add(listener);
	}

	/** setShadowColor: the fade drawn over the top and bottom rows, from edge to centre. */
	public void a(int start, int middle, int end) {
		shadowColors = new int[] { start, middle, end };
		invalidate();
	}

	public void setViewAdapter(cyn adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		dataObserver.onChanged();
	}

	public cyn getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item; an index outside the items is ignored. */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.a() == 0 || index < 0 || index >= viewAdapter.a()
				|| index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (cyc listener : new ArrayList<cyc>(changingListeners)) {
			listener.a(this, old, currentItem);
		}
		invalidate();
	}

	private int itemHeight() {
		// Row height comes from the text size alone, at 2.5 times it: 40px text gives 100px rows.
		// Android-wheel instead takes the height from the item views its adapter supplies.
		return (int) (textPaint.getTextSize() * 2.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int wanted = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = itemHeight();
		int centreY = getHeight() / 2;
		float x = getWidth() / 2f;
		if (viewAdapter != null) {
			int half = visibleItems / 2 + 1;
			for (int i = currentItem - half; i <= currentItem + half; i++) {
				CharSequence text = i >= 0 && i < viewAdapter.a() ? viewAdapter.a(i) : null;
				if (text == null) {
					continue;
				}
				textPaint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
				float y = centreY + (i - currentItem) * h - (textPaint.ascent() + textPaint.descent()) / 2;
				canvas.drawText(text, 0, text.length(), x, y, textPaint);
			}
		}
		canvas.drawLine(0, centreY - h / 2f, getWidth(), centreY - h / 2f, linePaint);
		canvas.drawLine(0, centreY + h / 2f, getWidth(), centreY + h / 2f, linePaint);
		int shadowHeight = Math.max(0, centreY - h / 2);
		GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
		top.setBounds(0, 0, getWidth(), shadowHeight);
		top.draw(canvas);
		GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
		bottom.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		bottom.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getY();
			touchStartItem = currentItem;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// The drag is counted in whole rows. A 250px upward drag over 100px rows gives 2.5,
			// which rounds to 3, so the current item moves three further down the list.
			// Android-wheel scrolls the rows smoothly under the finger, flings and then settles.
			// This stub has no fling and draws nothing between rows.
			int rows = Math.round((touchStartY - event.getY()) / itemHeight());
			int target = Math.max(0, Math.min(viewAdapter.a() - 1, touchStartItem + rows));
			setCurrentItem(target);
			return true;
		default:
			return true;
		}
	}
}
