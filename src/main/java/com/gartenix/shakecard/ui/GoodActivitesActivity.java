/*
 * Shows a swipeable set of tabs whose titles come from the R.array.content string array, with one
 * GoodActivitesFragment per tab that receives its index as the "position" argument. onCreate reads
 * the starting tab from the launching intent, wires the header views, then builds the pager and
 * binds the tab indicator to it. Tapping the header's rl_right_extra view drops down a popup that
 * lists the same titles and colours the row of the page now showing. While the popup is up the tab
 * strip is hidden and the title text is shown. Static accessors hand titleText and tabIndicator to
 * the separate listener classes.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseListAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import unnamed.GoodActivitesDismissListener;
import unnamed.GoodActivitesFragment;
import unnamed.GoodActivitesPageListener;
import unnamed.TabClickListener3;
import unnamed.ViewHolder;

@SuppressLint("InflateParams")
public class GoodActivitesActivity extends BaseActivity {
	private TextView titleText;
	/**
	 * Public so that code outside this class can read or move the current page, for example the
	 * popup rows built in CategoryAdapter.
	 */
	public ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	/**
	 * Index of the tab to show first; it is applied only after the adapter and indicator are in
	 * place.
	 */
	private int initialPosition;
	/**
	 * Tab titles as loaded from resources. The same titles are also copied into tabTitleList
	 * because the popup adapter takes a List.
	 */
	private String[] tabTitles;
	private List<GoodActivitesFragment> fragments = new ArrayList<GoodActivitesFragment>();
	private List<String> tabTitleList = new ArrayList<String>();
	public ImageButton filterButton;
	/**
	 * Header bar that the popup drops down beneath.
	 */
	RelativeLayout anchorView;
	/**
	 * Created lazily on the first showPopup call and reused for every later call.
	 */
	public PopupWindow popupWindow;
	View popupView;
	LinearLayout popupContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);
		onRetry();
		// Requires a Bundle extra named "INTENT_BUNDLE". If it is absent, getBundleExtra returns
		// null and this chained call throws a NullPointerException.
		initialPosition = this.getIntent().getBundleExtra("INTENT_BUNDLE").getInt("position");
		initViews();
		initPager();
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.tv_content);
		ImageButton backButton = (ImageButton) findViewById(R.id.btn_left);
		filterButton = (ImageButton) findViewById(R.id.btn_right_extra);
		anchorView = (RelativeLayout) findViewById(R.id.rl_top);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleView.setText("精选活动");
		backButton.setBackgroundResource(R.color.base_button);
		backButton.setImageResource(R.drawable.btn_back);
	}

	private void initPager() {
		tabTitles = getResources().getStringArray(R.array.content);
		for (int i = 0; i < tabTitles.length; i++) {
			tabTitleList.add(tabTitles[i]);
		}
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);
		tabIndicator = (TabPageIndicator) findViewById(R.id.tabIndicator);
		tabIndicator.setVisibility(View.VISIBLE);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new GoodActivitesPageListener(this));
		// Runs last, so the indicator and its page listener are already bound to the pager when it
		// moves to the start page.
		viewPager.setCurrentItem(initialPosition);
	}

	public class TabPagerAdapter extends FragmentStatePagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Builds a new fragment on every call and carries only the page index, for example 2
			// for the third tab.
			GoodActivitesFragment fragment = new GoodActivitesFragment();
			Bundle b = new Bundle();
			b.putInt("position", position);
			fragment.setArguments(b);
			fragments.add(fragment);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// getCount equals the title count, so the modulo leaves an in-range position unchanged
			// (with 4 titles, position 3 stays 3).
			return tabTitles[position % tabTitles.length];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		// The left button opens SearchViewText and passes "2" as a string under "position", not as
		// an int.
		case R.id.btn_left:
			Bundle bundle = new Bundle();
			bundle.putString("position", "2");
			startPageWithBundle(GoodActivitesActivity.this, SearchViewText.class, bundle);
			break;
		case R.id.rl_right_extra:
			// The popup is anchored under the header bar, while the tab strip below is hidden and
			// the filter icon switches to its "up" image.
			showPopup(anchorView);
			titleText.setVisibility(View.VISIBLE);
			filterButton.setBackgroundResource(R.drawable.type_up);
			tabIndicator.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void showPopup(View v) {
		// Inflation and the list adapter happen once. Later calls reuse the same view and adapter,
		// which is backed by tabTitleList.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.popstyle1, null);
			popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			CategoryAdapter adapter = new CategoryAdapter(this, tabTitleList, R.layout.squaretype_countlisttyle);
			((ListView) popupView.findViewById(R.id.lv_floatmenu)).setAdapter(adapter);
		}
		// The dismiss listener, focus, outside-touch and background settings are applied again on
		// every show. A background is set together with outside-touch so that taps outside the
		// window can dismiss it.
		popupWindow.setOnDismissListener(new GoodActivitesDismissListener(this));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.topmenu_down_selector));
		popupContainer = (LinearLayout) popupView.findViewById(R.id.popcontainer);
		popupWindow.setAnimationStyle(R.style.AnimTools);
		popupWindow.showAsDropDown(v);
	}

	public class CategoryAdapter extends BaseListAdapter<String> {
		/**
		 * Static bridge that lets helper classes reach the enclosing activity from an adapter
		 * instance.
		 */
		public static GoodActivitesActivity getOuter(CategoryAdapter adapter) {
			return adapter.outerActivity();
		}

		public CategoryAdapter(Context context, List<String> list, int id) {
			super(context, list, id);
		}

		@Override
		public void bindView(ViewHolder holder, String model, int position) {
			LinearLayout parentLayout = (LinearLayout) holder.getView(R.id.parent);
			TextView itemTextView = holder.getView(R.id.title);
			itemTextView.setText(model);
			// Each row is recoloured on every bind because rows are recycled. If page 1 is
			// showing, row 1 gets xian2 and all other rows get hong5.
			int currentItem = viewPager.getCurrentItem();
			if (position == (currentItem)) {
				itemTextView.setTextColor(getResources().getColor(R.color.xian2));
			} else {
				itemTextView.setTextColor(getResources().getColor(R.color.hong5));
			}
			// Each row gets its own listener built from this adapter and the row's position.
			parentLayout.setOnClickListener(new TabClickListener3(this, position));
		}

		private GoodActivitesActivity outerActivity() {
			return GoodActivitesActivity.this;
		}

	}

	/**
	 * Accessors used by the separate listener classes to toggle the title and the tab strip.
	 */
	public static TextView getTitleText(GoodActivitesActivity goodActivitesActivity) {
		return goodActivitesActivity.titleText;
	}

	public static TabPageIndicator getTabIndicator(GoodActivitesActivity goodActivitesActivity) {
		return goodActivitesActivity.tabIndicator;
	}
}
