/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a horizontal LinearLayout and
 * keeps the highlighted tab in step with the pager. setViewPager registers this view as the
 * pager's page listener and builds the tabs. Tapping a tab sets the pager's current item; the
 * pager then calls onPageSelected, which recolours the tabs and scrolls the chosen one to the
 * centre. All three page callbacks are forwarded to an optional outside listener.
 */
package com.gartenix.shakecard.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Scrollable tab strip from the ViewPager adapter's page titles: tap to switch, the current tab is highlighted and scrolled into view, page events go on to the listener. */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#ff6600");

	/**
	 * The scroll view's only child. Tabs are rebuilt into it each time a new pager is bound.
	 */
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Binds the ViewPager and builds tabs from its adapter, which must be set. */
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing, so this view is never added to it as a
		// listener twice.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			// Detaches from the previous pager so its page events stop moving this strip.
			viewPager.removeOnPageChangeListener(this);
		}
		PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** Receives page events after the strip handles them. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		// 12 dp of side padding converted to pixels; at density 2.0 this is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			// A null title gives an empty tab instead of skipping it, so each tab index equals its
			// page index.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			tab.setPadding(padding, 0, padding, 0);
			tab.setFocusable(true);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (selectedIndex >= count) {
			selectedIndex = count - 1;
		}
		// Highlights the page the pager already shows, which need not be the first.
		setCurrentItem(viewPager.getCurrentItem());
		requestLayout();
	}

	private void setCurrentItem(int item) {
		selectedIndex = item;
		int count = tabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			if (selected) {
				final View target = tab;
				// Posted because a freshly added tab has no layout position yet; the Runnable runs
				// after layout.
				post(new Runnable() {
					@Override
					public void run() {
						// Centres the tab. For a 400 px strip and a 100 px tab at left 500, the
						// scroll goes to 500 - 150 = 350, and smoothScrollTo clamps the value to
						// the scrollable range.
						int scrollPos = target.getLeft() - (getWidth() - target.getWidth()) / 2;
						smoothScrollTo(scrollPos, 0);
					}
				});
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
