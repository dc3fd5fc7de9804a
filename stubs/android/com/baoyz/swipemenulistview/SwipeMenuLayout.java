// Stands in for baoyz SwipeMenuListView 1.x (SwipeMenuLayout, SwipeMenuView); the library is not
// served.
package com.baoyz.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.DialogConfig;

/**
 * One list row: the app's row view and, while the menu is open, the menu buttons at its right end
 * (a button is taken out of the row while closed, so it is neither shown nor found).
 */
class SwipeMenuLayout extends LinearLayout {
	private final SwipeMenu menu;
	private final SwipeMenuListView listView;
	private View contentView;
	private LinearLayout menuView;
	private int position;
	private boolean open;

	SwipeMenuLayout(View contentView, SwipeMenu menu, SwipeMenuListView listView) {
		super(listView.getContext());
		this.menu = menu;
		this.listView = listView;
		setOrientation(HORIZONTAL);
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
	}

	View getContentView() {
		return contentView;
	}

	void setContentView(View view) {
		if (view == contentView) {
			return;
		}
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		ViewGroup.LayoutParams old = view.getLayoutParams();
		int height = old != null && old.height != ViewGroup.LayoutParams.MATCH_PARENT
				? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
		addView(view, 0, new LinearLayout.LayoutParams(0, height, 1.0f));
	}

	SwipeMenu getMenu() {
		return menu;
	}

	boolean hasMenuItems() {
		return !menu.getMenuItems().isEmpty();
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

	void setOpen(boolean open) {
		open = open && hasMenuItems();
		if (open == this.open) {
			return;
		}
		this.open = open;
		if (open) {
			if (menuView == null) {
				menuView = createMenuView();
			}
			addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (menuView != null) {
			removeView(menuView);
		}
	}

	boolean isOpen() {
		return open;
	}

	private LinearLayout createMenuView() {
		LinearLayout view = new LinearLayout(getContext());
		view.setOrientation(HORIZONTAL);
		List<DialogConfig> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			DialogConfig item = items.get(i);
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			if (item.getTitle() != null) {
				button.setText(item.getTitle());
			}
			button.setTextColor(item.getTitleColor());
			if (item.getTitleSize() > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			if (item.getIcon() != null) {
				button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
			}
			if (item.getBackground() != null) {
				button.setBackgroundDrawable(item.getBackground());
			}
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			view.addView(button, new LinearLayout.LayoutParams(
					item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return view;
	}
}
