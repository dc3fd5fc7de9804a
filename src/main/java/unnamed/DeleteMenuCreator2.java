/*
 * Builds the swipe menu for each contact row: a single red delete item 90dp wide with white 16sp
 * title text.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator2 implements SwipeMenuCreator {
	final ContactFragment2 fragment;

	DeleteMenuCreator2(ContactFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.setWidth(DensityUtil2.dip2px(90.0f));
		deleteItem.setTitle("删除");
		deleteItem.setTitleColor(Color.WHITE);
		deleteItem.a(2);
		deleteItem.setTitleSize(16);
		// It is the only item, so its index is 0, which DeleteMenuItemClickListener2 matches.
		menu.addMenuItem(deleteItem);
	}
}
