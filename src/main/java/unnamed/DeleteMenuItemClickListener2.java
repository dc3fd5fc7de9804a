/*
 * Handles a tap on a row's swipe delete item. It records the row's user id, name and position on
 * the fragment, then asks for confirmation in the delete dialog.
 */
package unnamed;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

class DeleteMenuItemClickListener2 implements SwipeMenuListView.OnMenuItemClickListener {

	final ContactFragment2 fragment;

	DeleteMenuItemClickListener2(ContactFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			fragment.deleteUserId = fragment.adapter.getCard(position).getUser().getId();
			fragment.deleteCardName = fragment.adapter.getCard(position).getName();
			fragment.deletePosition = position;
			fragment.deleteDialog.setMessageText("是否删除" + fragment.deleteCardName + "的名片");
			fragment.deleteDialog.show();
			break;
		default:
			break;
		}
		// Returning false lets the swipe menu close after the tap.
		return false;
	}
}
